/*
 * Exercises the floating icon, its menu, the immersive icon's features and the launch gift, with
 * every test signed in through the @Before hook. Helpers find visible views in the window
 * manager's views, send synthetic touches, and read the last URL a browser window loaded. Tests
 * drive the SDK APIs or bridge URLs, then assert on view state, loaded page URLs or listener
 * values. The last test parses a menu reply directly, without any views.
 */
package com.tencent.ysdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.libware.ui.ScreenUtil;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.IconWindowManager;
import com.tencent.ysdk.module.icon.impl.menu.MenuResponse;
import com.tencent.ysdk.module.icon.impl.view.FloatMenuView;
import com.tencent.ysdk.module.icon.impl.view.IconView;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.launchgift.LaunchGiftApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;

import demo.SdkTestBase;
import ysdkserver.StandInServer;

/**
 * The floating icon and its menu, the immersive icon's features, and the launch gift. The icon
 * test runs first: the icon shows once per process, on the first activity's windows.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IconTest extends SdkTestBase {

	@Before
	public void login() throws Exception {
		login("qq");
	}

	/**
	 * Returns the first visible view of that type among the window manager's views; a view set
	 * GONE, as the icon is while the menu shows, counts as not shown.
	 */
	static <T extends View> T shown(Activity activity, Class<T> type) {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
				return type.cast(view);
			}
		}
		return null;
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, with no meta keys.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private String pageUrl(int browserId) {
		// Child 0 of the browser's view is the WebView whose shadow records the last URL it
		// loaded.
		return shadowOf((WebView) BrowserLauncher.getBrowser(browserId).getWebView().getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void aIconMenuAndRedPoint() throws Exception {
		await("icon", () -> shown(activity, IconView.class) != null);
		IconView icon = shown(activity, IconView.class);
		assertTrue(icon.isRedPointShown());

		int y = icon.getIconY();
		// A drag from y 300 to y 420 must move the icon down by the 120-pixel difference; only y
		// is checked.
		touch(icon, MotionEvent.ACTION_DOWN, 10, 300);
		touch(icon, MotionEvent.ACTION_MOVE, 200, 420);
		touch(icon, MotionEvent.ACTION_UP, 200, 420);
		assertEquals(y + 120, icon.getIconY());

		// A touch with no movement counts as a tap: the menu opens with its three items and the
		// icon is hidden.
		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon, MotionEvent.ACTION_UP, 10, 10);
		FloatMenuView menu = shown(activity, FloatMenuView.class);
		assertNotNull(menu);
		assertEquals(3, menu.getChildCount());
		assertEquals(View.GONE, icon.getVisibility());

		// The first item must load the gift page, with a version query, in window 1 and clear the
		// red point.
		menu.getChildAt(0).performClick();
		assertTrue(pageUrl(1).startsWith(StandInServer.BASE + "/files/gift.html?version="));
		icon.refreshRedPoint();
		assertFalse(icon.isRedPointShown());

		// After rotating to landscape, the manager's height must match the activity's usable
		// height.
		RuntimeEnvironment.setQualifiers("+land");
		IconWindowManager.getInstance().getWidthPx();
		assertEquals("height after a rotation", ScreenUtil.getUsableHeight(activity), IconWindowManager.getInstance().getHeightPx());

		IconApi.getInstance().hideIcon();
		settle();
		assertNull(shown(activity, IconView.class));
	}

	@Test
	public void immersiveFeaturesAndStateListener() throws Exception {
		// Filled by the state listener with each feature tag and its has-new flag.
		final HashMap<String, Boolean> states = new HashMap<String, Boolean>();
		await("feature list", () -> {
			// Registering inside the poll retries until the feature list has arrived and a state
			// has been reported.
			ImmersiveIconApi.getInstance().regOnStateChangeListener((tag, hasNew) -> states.put(tag, hasNew));
			return !states.isEmpty();
		});
		assertEquals(Boolean.TRUE, states.get("launchGift"));

		ImmersiveIconApi.getInstance().performFeature("news");
		settle();
		assertEquals(StandInServer.BASE + "/files/news.html", pageUrl(1));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", "shop");
		// Parameters are appended as a query, so from=shop gives bbs.html?from=shop.
		ImmersiveIconApi.getInstance().performFeature("bbs", params);
		settle();
		assertEquals(StandInServer.BASE + "/files/bbs.html?from=shop", pageUrl(1));
	}

	@Test
	public void launchGiftFromLaunchingIntent() throws Exception {
		final String[] gift = new String[1];
		// Records the gift as uid@time so a single string can be compared.
		LaunchGiftApi.getInstance().regOnLaunchGiftListener((gameUid, launchTime, extraData) -> gift[0] = gameUid + "@" + launchTime);
		// The launching intent marks a start from the store app with a gift parameter, so
		// checkLaunchGift reports a gift until it is shown.
		app.newIntent(new Intent().putExtra("INTENT_LAUNCH_FROM_YYB", true).putExtra("INTENT_LAUNCH_FROM_YYB_PARAM", "gift=7"));
		assertTrue(LaunchGiftApi.getInstance().checkLaunchGift());
		LaunchGiftApi.getInstance().setGameUID("uid-9");
		// Showing is retried until window 1 exists, since the feature list may not have arrived
		// yet.
		await("feature list", () -> {
			LaunchGiftApi.getInstance().showLaunchGiftView();
			settle();
			return BrowserLauncher.getBrowser(1) != null;
		});
		assertFalse(LaunchGiftApi.getInstance().checkLaunchGift());
		assertEquals(StandInServer.BASE + "/files/gift.html", pageUrl(1));
		// The bridge call must hand the listener uid-9 and the time 1700000000.
		BrowserLauncher.getBrowser(1).getWebView().loadUrl("jsb://notifyLaunchGift/1/cb?conf=uid-9&=1700000000");
		await("gift", () -> gift[0] != null);
		assertEquals("uid-9@1700000000", gift[0]);
	}

	@Test
	public void menuItemLackingAFieldIsDropped() throws Exception {
		// Item b lacks pic_url, so parsing must keep only item a.
		JSONArray items = new JSONArray()
				.put(new JSONObject().put("uniq_id", "a").put("title", "A").put("jmp_url", "u").put("pic_url", "p")
						.put("red_point", new JSONObject().put("show_me", 1)))
				.put(new JSONObject().put("uniq_id", "b").put("title", "B").put("jmp_url", "u")
						.put("red_point", new JSONObject().put("show_me", 1)));
		// The menu list is a JSON string inside static, which is itself a string inside data.
		JSONObject statics = new JSONObject().put("icon_can_be_showed", 1).put("menu_list", items.toString());
		MenuResponse response = new MenuResponse();
		response.parseResponse(200, new JsonData(new JSONObject().put("ret", 0)
				.put("data", new JSONObject().put("static", statics.toString()))));
		assertEquals(1, response.menuList.size());
		assertEquals("a", response.menuList.get(0).getUniqId());
		assertNotEquals(0, response.menuList.size());
	}
}
