/*
 * Drives the SDK's share flows under Robolectric: prepare logs in with QQ and registers one
 * callback, then each test starts a share through ShareApi, the share panel or a page bridge and
 * waits until that callback fills result and outcome. The panel is found by scanning the
 * activity's window-manager views for the QQ button. WeChat shares finish only after answerWeChat
 * feeds the pending reply back to the app as an intent. Tests that share twice set result back to
 * null in between, because every await polls for a non-null result.
 */
package com.tencent.ysdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.tencent.beacon.event.UserAction;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.WebWindow;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;
import com.tencent.ysdk.libware.ui.res.ResourceIds;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;

import demo.SdkTestBase;
import ysdkserver.StandInServer;

/** Shares: a screenshot through the panel to each channel, the URL shares, WeChat's answer, a cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends SdkTestBase {
	/**
	 * Last ShareRet handed to any of the three callbacks; it must be cleared before a second share
	 * in the same test, or the next await passes at once on the old value.
	 */
	private ShareRet result;
	/**
	 * Label of the callback that fired ("success", "error" or "cancel"), set together with result.
	 */
	private String outcome;

	@Before
	public void prepare() throws Exception {
		// The one 16×16 single-colour bitmap serves both as the capture the screen capturer
		// returns and, compressed to PNG, as the thumb.png the URL shares point at.
		Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFFCC3333);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Served as BASE + "/files/thumb.png", the thumbnail URL the URL-share tests pass.
		StandInServer.files.put("thumb.png", png.toByteArray());
		// Logs in before the callback is registered, so every test starts signed in with QQ.
		login("qq");
		YSDKApi.setScreenCapturer(() -> picture);
		// A single callback for all tests; each branch stores the ret and a label, so a test can
		// assert both the channel and which path ended the share.
		ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
			@Override
			public void onSuccess(ShareRet ret) {
				result = ret;
				outcome = "success";
			}

			@Override
			public void onError(ShareRet ret) {
				result = ret;
				outcome = "error";
			}

			@Override
			public void onCancel(ShareRet ret) {
				result = ret;
				outcome = "cancel";
			}
		});
	}

	/**
	 * Opens the share panel for a screenshot, waits until its window shows, then clicks the button
	 * with the given resource name; the share result arrives later through the callback.
	 */
	private void shareScreenshotTo(String button) throws Exception {
		ShareApi.getInstance().shareScreenshot();
		await("share panel", () -> panel() != null);
		panel().findViewById(ResourceIds.getViewId(button)).performClick();
	}

	/**
	 * Returns the first window view that holds the QQ share button, or null while no panel is
	 * shown; the QQ button serves as the panel's marker.
	 */
	private View panel() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (view.findViewById(ResourceIds.getViewId("com_tencent_ysdk_qq")) != null) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Waits until WXAPIFactory holds a reply, delivers it to the app as a new intent, which is how
	 * the WeChat result reaches the share callback, and then clears it so the next WeChat share
	 * waits for its own reply.
	 */
	private void answerWeChat() throws Exception {
		await("WeChat request", () -> WXAPIFactory.lastAnswer != null);
		app.newIntent(WXAPIFactory.lastAnswer);
		WXAPIFactory.lastAnswer = null;
	}

	@Test
	public void screenshotToQQAndQzone() throws Exception {
		shareScreenshotTo("com_tencent_ysdk_qq");
		await("QQ share", () -> result != null);
		assertEquals("success", outcome);
		assertEquals(ShareRet.ShareChannel.QQFriend, result.shareType);
		assertTrue(result.isFromCap);
		// The last QQ share's imageUrl must lie under BASE + "/files/share/", so the screenshot
		// reached QQ as a server URL.
		assertTrue(Tencent.shares.get(Tencent.shares.size() - 1).getString("imageUrl").startsWith(StandInServer.BASE + "/files/share/"));

		result = null;
		shareScreenshotTo("com_tencent_ysdk_qzone");
		await("Qzone share", () -> result != null);
		assertEquals(ShareRet.ShareChannel.QZone, result.shareType);
		// Copies the events to an array before looping, then ORs over them: the check passes if
		// any panel-callback event carries shareResult SUCCESS.
		boolean reported = false;
		for (UserAction.Event e : UserAction.events.toArray(new UserAction.Event[0])) {
			reported |= e.name.equals("YSDK_Icon_SHARE_PANEL_CALLBACK") && "SUCCESS".equals(e.params.get("shareResult"));
		}
		assertTrue(reported);
	}

	@Test
	public void screenshotToWeChatAndTimeline() throws Exception {
		shareScreenshotTo("com_tencent_ysdk_wx");
		// Without delivering the WeChat reply the callback never fires and the await below times
		// out.
		answerWeChat();
		await("WeChat share", () -> result != null);
		assertEquals(ShareRet.ShareChannel.WXFriend, result.shareType);
		assertEquals("success", outcome);

		result = null;
		shareScreenshotTo("com_tencent_ysdk_wx_time_line");
		answerWeChat();
		await("timeline share", () -> result != null);
		assertEquals(ShareRet.ShareChannel.WXTimeLine, result.shareType);
	}

	@Test
	public void screenshotToCommunityPage() throws Exception {
		shareScreenshotTo("com_tencent_ysdk_bbs");
		// The community button opens browser window 1; the test then plays the page's part by
		// loading jsb: URLs into it.
		await("community page", () -> BrowserLauncher.getBrowser(1) != null);
		WebWindow window = BrowserLauncher.getBrowser(1);
		WebView page = (WebView) window.getWebView().getChildAt(0);
		// Asks the bridge for the screenshot; the answer comes back as a script calling
		// window['pic'](...), loaded into the inner WebView.
		window.getWebView().loadUrl("jsb://getSharePicBase64/1/pic");
		await("picture answer", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("window['pic']("));
		String js = shadowOf(page).getLastLoadedUrl();
		// Cuts the JSON argument out of the script, from just past "'](" (3 characters) to the
		// last ");}})()": "...window['pic']({...});}})()" yields "{...}". Its data field is itself
		// a JSON string whose imageFile must be non-empty.
		JSONObject answer = new JSONObject(js.substring(js.indexOf("'](") + 3, js.lastIndexOf(");}})()")));
		assertTrue(new JSONObject(answer.getString("data")).getString("imageFile").length() > 0);
		// The page reports its own share result; the BBS channel reaches the game callback only
		// through this call.
		window.getWebView().loadUrl("jsb://shareCallBack/2/done?result=SUCCESS");
		await("community share", () -> result != null);
		assertEquals(ShareRet.ShareChannel.BBS, result.shareType);
	}

	@Test
	public void urlSharesThroughApiAndPage() throws Exception {
		// Opens the panel first, so the URL share below runs after a screenshot share has begun;
		// isFromCap must still be false.
		ShareApi.getInstance().shareScreenshot();
		await("share panel", () -> panel() != null);
		ShareApi.getInstance().shareURLToQQFriend(StandInServer.BASE + "/files/thumb.png", "https://game.example/p", "Title", "Desc", "ext");
		await("QQ url share", () -> result != null);
		assertEquals(ShareRet.ShareChannel.QQFriendURL, result.shareType);
		assertFalse("a URL share is no screenshot share, even after the panel opened", result.isFromCap);

		result = null;
		ShareApi.getInstance().shareURLToWXTimeline(StandInServer.BASE + "/files/thumb.png", "https://game.example/p", "Title", "Desc", "ext");
		answerWeChat();
		await("timeline url share", () -> result != null);
		assertEquals(ShareRet.ShareChannel.WXTimeLineURL, result.shareType);

		// Opens a page in browser window 2 to drive the URL shares through the bridge; the query
		// values are URI-encoded because they hold URLs.
		ExternalLauncher.openWebPage(activity, StandInServer.BASE + "/files/page.html", 2);
		WebWindow window = BrowserLauncher.getBrowser(2);
		WebView page = (WebView) window.getWebView().getChildAt(0);
		window.getWebView().loadUrl("jsb://shareURLToQZone/5/shared?thumbURL=" + Uri.encode(StandInServer.BASE + "/files/thumb.png")
				+ "&pageURL=" + Uri.encode("https://game.example/p") + "&title=T&description=D&extInfo=e");
		// The bridge answers by calling the callback name given in the jsb URL, here 'shared', and
		// its reply names the QZoneURL channel.
		await("page answer", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("window['shared']("));
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("QZoneURL"));

		window.getWebView().loadUrl("jsb://shareURLToWXFriend/6/wxshared?thumbURL=" + Uri.encode(StandInServer.BASE + "/files/thumb.png")
				+ "&pageURL=" + Uri.encode("https://game.example/p") + "&title=T&description=D&extInfo=e");
		// The page's WeChat share also waits on the WeChat reply before it answers
		// window['wxshared'].
		answerWeChat();
		await("page answer", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("window['wxshared']("));
		assertNotNull(ShareApi.getInstance());
	}

	@Test
	public void cancelledShare() throws Exception {
		// Makes the next QQ call end as cancelled, which must reach onCancel.
		Tencent.setNextResult(Tencent.RESULT_CANCEL);
		ShareApi.getInstance().shareURLToQZone(StandInServer.BASE + "/files/thumb.png", "https://game.example/p", "Title", "Desc", "ext");
		await("cancel", () -> result != null);
		assertEquals("cancel", outcome);

		result = null;
		// The next WeChat reply carries errCode -2, which must also reach onCancel rather than
		// onError.
		WXAPIFactory.setNextErrCode(-2);
		ShareApi.getInstance().shareURLToWXFriend(StandInServer.BASE + "/files/thumb.png", "https://game.example/p", "Title", "Desc", "ext");
		answerWeChat();
		await("WeChat cancel", () -> result != null);
		assertEquals("cancel", outcome);
	}
}
