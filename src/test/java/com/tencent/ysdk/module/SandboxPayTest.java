/*
 * Tests sandbox pay and free login in which the SDK and a fake store app talk over a binder pipe.
 * startFromStoreApp binds the store stub for the store's pipe intent, then sends the SDK's own
 * PipeService a start event carrying the store's package and the login flag. Pay requests from the
 * SDK reach the stub as recorded events, and tests answer by sending events back through sdkPipe.
 * The stub is static and shared by every test in the process, so tests record its event count
 * before acting and then search only from that index.
 */
package com.tencent.ysdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.webkit.WebView;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.pipe.IPipeInterface;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.WebWindow;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.sandbox.SandboxConfig;
import com.tencent.ysdk.module.sandbox.pipe.PipeService;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import demo.JSBridge;
import demo.SdkTestBase;
import ysdkserver.StandInServer;

/** Sandbox pay and free login through the store app's pipe. */
@RunWith(RobolectricTestRunner.class)
public class SandboxPayTest extends SdkTestBase {
	private PayRet answer;
	private final PayListener listener = ret -> answer = ret;

	/** The store app's side of the pipe: it records the events the SDK sends it. */
	private static class StoreApp extends IPipeInterface.Stub {
		/**
		 * Copy-on-write lists let the test read them while events are added from the binder side.
		 */
		final List<Integer> events = new CopyOnWriteArrayList<Integer>();
		final List<Map> data = new CopyOnWriteArrayList<Map>();

		@Override
		public Map sendEvent(int event, Map values) {
			events.add(event);
			data.add(values);
			return null;
		}
	}

	/** One store app a process, as on a device: the SDK's pipe connects to it once. */
	private static final StoreApp store = new StoreApp();

	/** The index of the first pay request (event 256) the store app took from that index on, or -1. */
	private static int payRequest(int from) {
		// Searches only from the index on and maps the hit back to an absolute index: from 5 with
		// a hit at 2 gives 7.
		int i = store.events.subList(from, store.events.size()).indexOf(256);
		return i < 0 ? -1 : from + i;
	}

	/** Binds the store app's pipe and marks the SDK's start as the store app's: sandbox mode, free login or not. */
	private void startFromStoreApp(boolean isLogin) throws Exception {
		// Makes a bindService call with the store's pipe action and package connect to the stub.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent().setAction("com.tencent.ysdk.framework.communicate.PipeService").setPackage("com.tencent.android.qqdownloader"),
				new ComponentName("com.tencent.android.qqdownloader", "PipeService"), store);
		Map<String, Object> mark = new HashMap<String, Object>();
		mark.put("packageName", "com.tencent.android.qqdownloader");
		mark.put("isLogin", isLogin);
		sdkPipe().sendEvent(1, mark);
	}

	private IPipeInterface sdkPipe() {
		// Builds and binds a fresh PipeService on each call.
		IBinder binder = Robolectric.buildService(PipeService.class).create().get().onBind(new Intent());
		return IPipeInterface.Stub.asInterface(binder);
	}

	@Test
	public void sandboxPayThroughThePipe() throws Exception {
		startFromStoreApp(false);
		assertTrue(SandboxConfig.isEnabled());
		// Only events after this index belong to this test's pay.
		final int sent = store.events.size();

		JSBridge.m_Handler.post(() -> YSDKApi.login(ePlatform.Guest));
		await("guest", () -> lastCallback("SignInYyb") != null);
		YSDKApi.recharge("1", "60", false, null, "sandbox-order", listener);
		await("pay request reaches the store app", () -> payRequest(sent) >= 0);
		assertEquals("sandbox-key-0001", SandboxConfig.getMidasKey());

		// Answers the pay the way the store app would, with a pay callback command and a JSON
		// response, sent as event 302.
		Map<String, Object> callback = new HashMap<String, Object>();
		callback.put("callback_cmd", "MidasPayCallBack");
		callback.put("APMidasResponse", new JSONObject().put("resultCode", 0).put("payState", 0).put("realSaveNum", 60)
				.put("mAPPurchase", new JSONObject()).toString());
		sdkPipe().sendEvent(302, callback);
		await("sandbox pay answer", () -> answer != null);
		assertEquals(0, answer.ret);
		assertEquals("sandbox-order", answer.ysdkExtInfo);

		// Makes the server fail the encode path, so this recharge must still answer the payer,
		// with ret 1.
		StandInServer.failing = "/sandbox/PayInfoEncode";
		answer = null;
		YSDKApi.recharge("1", "60", false, null, "failed-order", listener);
		await("a failed encode answers the payer", () -> answer != null);
		// Cleared before the assertion, so a failing assertion cannot leave the path failing.
		StandInServer.failing = "";
		assertEquals(1, answer.ret);
	}

	@Test
	public void sandboxFreeLoginHandshake() throws Exception {
		startFromStoreApp(true);
		String loginInfo = new JSONObject().put("cloudUserID", "CLOUD1").put("cloudToken", "tok1").put("offerid", "o1").toString();
		// The deep link hands the login info, URL-encoded, to the free-login activity.
		Robolectric.buildActivity(FreeLoginInfoActivity.class,
				new Intent().setData(Uri.parse("ysdk://freelogin?loginInfo=" + Uri.encode(loginInfo)))).setup();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("loginInfo", loginInfo);
		session.put("sessionType", "kp_actoken");
		session.put("sessionId", "openid");
		// The session event must set the sandbox session type that the pay below relies on.
		sdkPipe().sendEvent(16, session);
		assertEquals("kp_actoken", SandboxConfig.getSessionType());

		login("qq");
		JSONObject signedIn = new JSONObject(lastCallback("SignInYyb"));
		assertEquals(0, signedIn.getInt("flag"));
		// The cloud user id must become the openid and the cloud token the access token.
		assertEquals("CLOUD1", signedIn.getString("openid"));
		assertEquals("the cloud token is the platform's access token", "tok1", signedIn.getString("accessToken"));

		final int sent = store.events.size();
		YSDKApi.recharge("1", "60", false, null, "free-order", listener);
		await("pay request reaches the store app", () -> payRequest(sent) >= 0);
		// The pay request sent to the store app must carry the cloud token as its open key.
		assertTrue(String.valueOf(store.data.get(payRequest(sent)).get("pay_request")).contains("\"openKey\":\"tok1\""));
	}

}
