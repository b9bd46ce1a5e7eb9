/*
 * Tests the post-login ad that AdManager loads at start. beforeStart serves an 8×8 PNG and an ad
 * JSON whose show window runs from one hour before to one hour after now. Methods run in name
 * order and share AdManager's one adInfo: a shows the ad after login and lets its skip countdown
 * run out, b shows a window directly and clicks it, c moves the end time into the past so login
 * only caches, d feeds a reply without data. AdWindowHolder finds the ad window's views.
 */
package com.tencent.ysdk.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.ysdk.libware.ui.res.ResourceIds;

import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.module.ad2.AdInfoResponse;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import demo.SdkTestBase;
import demo.TestEvents;
import ysdkserver.StandInServer;

/** The post-login ad, which the SDK loads once at its start. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTest extends SdkTestBase {

	@Override
	protected void beforeStart() throws Exception {
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		StandInServer.files.put("ad.png", png.toByteArray());
		long now = System.currentTimeMillis();
		// Times are milliseconds: now ± 3600000, one hour either side, so the ad is current while
		// the tests run.
		StandInServer.ad = new JSONObject().put("pic_url", StandInServer.BASE + "/files/ad.png")
				.put("action", StandInServer.BASE + "/files/offer.html").put("start_time", now - 3600_000L).put("end_time", now + 3600_000L);
	}

	@Test
	public void aShownAfterLoginCountsDownAndCloses() throws Exception {
		await("ad loaded", () -> AdManager.getInstance().adInfo != null);
		login("qq");
		await("ad shown", () -> TestEvents.last("YSDK_AD_SHOW_AD") != null);
		final AdWindowHolder holder = new AdWindowHolder();
		// The skip label ends with the seconds left; waits until it reads "2".
		await("picture", () -> holder.skip() != null && holder.skip().getText().toString().endsWith("2"));
		// Advancing the main looper one second takes the label to "1"; two more seconds end the
		// countdown, report the jump-over and remove the window, so layout() returns null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(holder.skip().getText().toString().endsWith("1"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotNull(TestEvents.last("YSDK_AD_JUMP_OVER_AD"));
		assertNull(holder.layout());
	}

	@Test
	public void bClickOpensPage() throws Exception {
		// Shows a window from the loaded info directly, without going through login.
		new AdWindow(AdManager.getInstance().adInfo.getPicUrl(), AdManager.getInstance().adInfo.getAction()).show();
		new AdWindowHolder().picture().performClick();
		assertNotNull(BrowserLauncher.getBrowser(2));
		assertNotNull(TestEvents.last("YSDK_AD_CLICK_AD"));
	}

	@Test
	public void cNotShownOutsideItsWindow() throws Exception {
		// An end time one second in the past puts the ad outside its window, so login only reports
		// a cache event.
		AdManager.getInstance().adInfo.setEndTime(System.currentTimeMillis() - 1000);
		login("qq");
		await("cached", () -> TestEvents.last("YSDK_AD_CACHE_AD") != null);
	}

	@Test
	public void dReplyWithoutDataIsIgnored() throws Exception {
		AdInfoResponse response = new AdInfoResponse();
		response.ret = 0;
		// A success code with no adInfo set; the callback must handle it without throwing, and the
		// response's adInfo stays null.
		new AdLoadCallback(AdManager.getInstance()).onResponse(response);
		assertNull(response.adInfo);
	}

	/** The ad window's views, found among the windows the activity shows. */
	private class AdWindowHolder {
		/**
		 * First window view holding the skip label, or null once the ad window is gone.
		 */
		View layout() {
			for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
				if (view.findViewById(ResourceIds.getViewId("com_tencent_ysdk_ad_jumpover")) != null) {
					return view;
				}
			}
			return null;
		}

		TextView skip() {
			return layout() == null ? null : (TextView) layout().findViewById(ResourceIds.getViewId("com_tencent_ysdk_ad_jumpover"));
		}

		/**
		 * Only valid while the ad window is shown, since layout() is not checked for null here.
		 */
		View picture() {
			return layout().findViewById(ResourceIds.getViewId("com_tencent_ysdk_ad_imageView"));
		}
	}
}
