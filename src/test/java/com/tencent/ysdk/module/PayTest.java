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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import demo.JSBridge;
import demo.SdkTestBase;
import ysdkserver.StandInServer;

/** Payments through YSDKApi and JSBridge, and the H5 game's calls. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {
	private PayRet answer;
	/**
	 * Stores the latest result; tests await it becoming non-null.
	 */
	private final PayListener listener = ret -> answer = ret;

	/**
	 * An item with the given price and a count of 1.
	 */
	private static PayItem sword(int price) {
		PayItem item = new PayItem();
		item.id = "sword";
		item.name = "Sword";
		item.desc = "A sword";
		item.price = price;
		item.num = 1;
		return item;
	}

	@Test
	public void rechargeUnpaidThenPaid() throws Exception {
		login("qq");
		// A bridge recharge with no queued response must answer with ret 1 and flag 4001; its
		// product price of 6 must reach the payment API as a save value of 60.
		JSBridge.PayOnYyb("{\"server_id\":\"1\",\"product_price\":\"6\",\"ext\":\"order-1\"}");
		await("pay answer", () -> lastCallback("PayOnYyb") != null);
		JSONObject unpaid = new JSONObject(lastCallback("PayOnYyb"));
		assertEquals(1, unpaid.getInt("ret"));
		assertEquals(4001, unpaid.getInt("flag"));
		assertEquals("60", APMidasPayAPI.lastRequest.saveValue);

		APMidasResponse paid = new APMidasResponse();
		paid.setResultCode(APMidasResponse.PAYRESULT_SUCC);
		paid.setPayState(0);
		paid.setRealSaveNum(60);
		APMidasPayAPI.setNextResponse(paid);
		YSDKApi.recharge("1", "60", false, null, "order-2", listener);
		await("paid", () -> answer != null);
		assertEquals(0, answer.ret);
		assertEquals(60, answer.realSaveNum);
		assertEquals("order-2", answer.ysdkExtInfo);
	}

	@Test
	public void buyGoodsFormsAndProductId() throws Exception {
		login("qq");
		// With no custom id, the id is built from the item's id, price and count plus a trailing
		// 0, giving sword*6*1*0; a custom id such as p.sword is returned as given.
		assertEquals("sword*6*1*0", YSDKApi.getPayProductId(false, sword(6), "1", ""));
		assertEquals("p.sword", YSDKApi.getPayProductId(false, sword(6), "1", "p.sword"));

		YSDKApi.buyGoods(false, "1", sword(6), "", null, "midas", "ysdk", listener);
		await("item purchase", () -> answer != null);
		assertEquals("sword*6*1*0", ((APMidasGoodsRequest) APMidasPayAPI.lastRequest).prodcutId);

		answer = null;
		// The token-URL form must pass the URL through to the goods request unchanged.
		YSDKApi.buyGoods("1", StandInServer.BASE + "/goods/token", null, "ext", listener);
		await("token-url purchase", () -> answer != null);
		assertEquals(StandInServer.BASE + "/goods/token", ((APMidasGoodsRequest) APMidasPayAPI.lastRequest).goodsTokenUrl);

		answer = null;
		PayBuyGoodsPara para = new PayBuyGoodsPara();
		para.zoneId = "1";
		para.goods = sword(6);
		// The parameter-object form is expected to give flag 4001, the same as the unpaid
		// recharge.
		YSDKApi.buyGoods(para, listener);
		await("para purchase", () -> answer != null);
		assertEquals(4001, answer.flag);
	}

	@Test
	public void badInputAndNotSignedIn() throws Exception {
		// Recharging while signed out must answer with flag 3100.
		YSDKApi.logout();
		YSDKApi.recharge("1", "60", false, null, "", listener);
		await("not signed in", () -> answer != null);
		assertEquals(3100, answer.flag);

		login("qq");
		answer = null;
		// An item priced 0 must be refused with flag 4002.
		YSDKApi.buyGoods(false, "1", sword(0), "", null, "", "", listener);
		await("bad item", () -> answer != null);
		assertEquals(4002, answer.flag);
	}

	/**
	 * Loads a jsb: call, waits until the page's last load is a script invoking
	 * window['callback'](, cuts out the text between "'](" and ");}})()", and parses its data
	 * string as JSON.
	 */
	private JSONObject page(WebWindow window, String call, String callback) throws Exception {
		window.getWebView().loadUrl(call);
		WebView page = (WebView) window.getWebView().getChildAt(0);
		await(call, () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("window['" + callback + "']("));
		String js = shadowOf(page).getLastLoadedUrl();
		return new JSONObject(new JSONObject(js.substring(js.indexOf("'](") + 3, js.lastIndexOf(");}})()"))).getString("data"));
	}

	@Test
	public void h5GameCallsAnswerThePage() throws Exception {
		ExternalLauncher.openWebPage(activity, StandInServer.BASE + "/files/game.html", 2);
		WebWindow window = BrowserLauncher.getBrowser(2);
		assertEquals(0, page(window, "jsb://requestQQLogin/1/login", "login").getInt("flag"));
		assertTrue(page(window, "jsb://requestUserInfo/2/info", "info").getString("nick_name").length() > 0);
		assertEquals(4001, page(window, "jsb://requestCharge/3/charge?zoneid=1&save_value=60", "charge").getInt("flag"));
		assertEquals(4001, page(window, "jsb://requestBuyItem/4/buy?zoneid=1&itemid=sword&item_name=S&item_desc=D&item_price=6&item_num=1",
				"buy").getInt("flag"));
		// Without a price and a count, the buy call must be refused with flag 4002.
		assertEquals(4002, page(window, "jsb://requestBuyItem/10/nobuy?zoneid=1&itemid=sword&item_name=S&item_desc=D", "nobuy").getInt("flag"));
		assertEquals(4001, page(window, "jsb://requestBuyItemURL/5/url?zoneid=1&item_url=" + Uri.encode(StandInServer.BASE + "/t"),
				"url").getInt("flag"));
		assertEquals("1.6.8", page(window, "jsb://requestVersion/6/ver", "ver").getString("version"));
		assertEquals(0, page(window, "jsb://requestAutoLogin/7/auto", "auto").getInt("flag"));
		page(window, "jsb://requestLogout/8/out", "out");
		// Cleared first, so the wait sees only the answer this WeChat login produces.
		com.tencent.mm.opensdk.openapi.WXAPIFactory.lastAnswer = null;
		window.getWebView().loadUrl("jsb://requestWXLogin/9/wx");
		await("WeChat answer", () -> com.tencent.mm.opensdk.openapi.WXAPIFactory.lastAnswer != null);
		// Delivering that answer intent to the activity must make the bridge call window['wx'] in
		// the page.
		app.newIntent(com.tencent.mm.opensdk.openapi.WXAPIFactory.lastAnswer);
		WebView page = (WebView) window.getWebView().getChildAt(0);
		await("wx login answer", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("window['wx']("));
	}
}
