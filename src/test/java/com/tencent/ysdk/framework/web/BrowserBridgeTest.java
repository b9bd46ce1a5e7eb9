package com.tencent.ysdk.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.WebWindow;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;
import com.tencent.ysdk.libware.ui.res.ResourceIds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ysdkserver.StandInServer;

import demo.SdkTestBase;

/** The in-app browser and the jsb:// bridge a page calls, answered through the page's JS function. */
@RunWith(RobolectricTestRunner.class)
public class BrowserBridgeTest extends SdkTestBase {
	private WebWindow window;
	private int seq;

	@Before
	public void openPage() throws Exception {
		// The same number 2 passed here is the key used to look the window up again.
		ExternalLauncher.openWebPage(activity, "http://127.0.0.1:18765/files/page.html", 2);
		window = BrowserLauncher.getBrowser(2);
	}

	private WebView page() {
		// Bridge answers are loaded into the window's first child WebView, so that is where the
		// shadow's last loaded URL is read.
		return (WebView) window.getWebView().getChildAt(0);
	}

	/** Calls a bridge method as the page does and answers the JSON the page's callback got. */
	private JSONObject call(String method, String query) throws Exception {
		// A fresh callback name for each call, so the wait cannot match an earlier answer.
		final String callback = "cb" + (++seq);
		window.getWebView().loadUrl("jsb://" + method + "/" + seq + "/" + callback + (query == null ? "" : "?" + query));
		await(method + " answer", () -> String.valueOf(shadowOf(page()).getLastLoadedUrl()).contains("window['" + callback + "']("));
		String js = shadowOf(page()).getLastLoadedUrl();
		// Cuts out the JSON between "'](" and the trailing ");}})()". For example,
		// "...window['cb1']({\"data\":\"x\"});}})()" gives {"data":"x"}.
		return new JSONObject(js.substring(js.indexOf("'](") + 3, js.lastIndexOf(");}})()")));
	}

	@Test
	public void openShowsPageAndErrorPageRefreshes() throws Exception {
		assertTrue(window.isShowing());
		assertEquals("http://127.0.0.1:18765/files/page.html", shadowOf(page()).getLastLoadedUrl());

		// A simulated load error (-2) shows the refresh button and clicking hides it again; the
		// showErrorPage bridge call must then bring it back.
		shadowOf(page()).getWebViewClient().onReceivedError(page(), -2, "unreachable", "http://127.0.0.1:18765/files/page.html");
		View refresh = window.getWebView().getRootView().findViewById(ResourceIds.getId("com_tencent_ysdk_icon_fresh_btn"));
		assertTrue(refresh.isShown());
		refresh.performClick();
		assertFalse(refresh.isShown());
		window.getWebView().loadUrl("jsb://showErrorPage/0/");
		await("error page from the bridge", () -> refresh.isShown());
	}

	@Test
	public void infoMethodsAnswer() throws Exception {
		assertEquals("1.6.8", call("getYSDKVersion", null).getString("data"));
		assertEquals("73213123", call("getChannel", null).getString("data"));
		assertEquals("0", call("isMyAPPInstalled", null).getString("data"));
		assertEquals("0", call("getYYBLiteVersion", null).getString("data"));
		// The test's package manager has no such package installed, so "installed" must be false.
		assertFalse(new JSONObject(call("checkAppInstalled", "packageName=com.tencent.mm").getString("data")).getBoolean("installed"));
		assertEquals("1.6.8", new JSONObject(call("requestVersion", null).getString("data")).getString("version"));
		assertTrue(new JSONObject(call("getMobileInfo", null).getString("data")).has("resolution"));
		assertEquals(DEVICE_ANDROID, new JSONObject(call("getPrivateMobileInfo", null).getString("data"))
				.getJSONObject("terminal").getString("androidId"));
		assertTrue(new JSONObject(call("getdeviceInfo", null).getString("data")).length() > 0);
		// Only checks that a data field is present, since getString throws when it is missing.
		call("getGameScreenDir", null).getString("data");
	}

	/**
	 * The value getPrivateMobileInfo is expected to report as terminal.androidId.
	 */
	private static final String DEVICE_ANDROID = "5f2b9c1e7a3d4068";

	private View closeButton() {
		ViewGroup root = (ViewGroup) window.getWebView().getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// The close button is the TextView child of the web view's parent whose text equals
			// this one-character string; if none matches, an AssertionError is thrown.
			if (child instanceof TextView && "\u00d7".contentEquals(((TextView) child).getText())) {
				return child;
			}
		}
		throw new AssertionError("no close button");
	}

	@Test
	public void clipboardBothWays() throws Exception {
		call("setClipboard", "content=" + Uri.encode("hello page"));
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hello page", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("hello page", new JSONObject(call("getClipboard", null).getString("data")).getString("content"));
	}

	@Test
	public void pageControlsTheWindow() throws Exception {
		assertEquals("true", call("setShake", "enable=true").getString("data"));
		call("pageControl", "type=0");
		// These calls carry no callback, so the test waits on their effects instead: a toast, a
		// hidden button, a game callback, and a closed window.
		window.getWebView().loadUrl("jsb://toast/0/?text=" + Uri.encode("saved"));
		await("toast", () -> "saved".equals(ShadowToast.getTextOfLatestToast()));
		window.getWebView().loadUrl("jsb://hideH5CloseBtn/0/");
		await("close button hidden", () -> !closeButton().isShown());
		// Besides the text reply, the event must show up among the beacon's recorded events under
		// its name.
		assertEquals("report success", call("reportH5BeaconData", "eventName=H5_Click&retDetail=ok&isRealTime=true").getString("data"));
		boolean reported = false;
		for (UserAction.Event e : UserAction.events.toArray(new UserAction.Event[0])) {
			reported |= e.name.equals("H5_Click");
		}
		assertTrue(reported);
		window.getWebView().loadUrl("jsb://userLogout/0/");
		// Logout reaches the game through the SignInYyb callback; the test matches the message
		// text that callback receives.
		await("logout reaches the game", () -> String.valueOf(lastCallback("SignInYyb")).contains("\u60a8\u5df2\u9000\u51fa\u767b\u5f55"));
		window.getWebView().loadUrl("jsb://closeWebView/0/");
		// Closing removes the window from the launcher, so looking up key 2 returns null.
		await("closed", () -> BrowserLauncher.getBrowser(2) == null);
	}

	@Test
	public void batchAndUnknownMethod() throws Exception {
		// Two calls, each with its own seqid and callback; waiting for b2, the later one, covers
		// the whole batch.
		String batch = "[{\"method\":\"getChannel\",\"seqid\":7,\"callback\":\"b1\"},{\"method\":\"getYSDKVersion\",\"seqid\":8,\"callback\":\"b2\"}]";
		window.getWebView().loadUrl("jsb://callBatch/0/?param=" + Uri.encode(batch));
		await("batch", () -> String.valueOf(shadowOf(page()).getLastLoadedUrl()).contains("window['b2']("));
		// A method the bridge does not know answers with result -3.
		assertEquals(-3, call("noSuchMethod", null).getInt("result"));
	}

	@Test
	public void showPicsOpensViewer() throws Exception {
		String urls = Uri.encode("[\"http://127.0.0.1:18765/files/a.png\",\"http://127.0.0.1:18765/files/b.png\"]");
		window.getWebView().loadUrl("jsb://showPics/0/?position=2&urls=" + urls);
		// The viewer is judged open once the first picture has been requested from the local
		// server and a dialog is showing.
		await("first picture fetched", () -> StandInServer.requests.toString().contains("/files/a.png"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
