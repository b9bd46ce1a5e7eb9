/*
 * Connects an H5 game page's JS bridge calls to the SDK's login, payment and user-info APIs, and
 * sends each result back to the page as JSON. Each request method stores the caller's function,
 * seqId and method in one of three slots (login, pay, relation), along with the bridge, and then
 * starts the SDK call. The matching listener callback or a direct call builds the JSON, responds
 * through the bridge and clears that slot. Each slot holds one pending request, so a new request
 * overwrites an earlier unanswered one. Requests do nothing until isConfigEnable is set by
 * H5GameModule.init.
 */
package com.tencent.ysdk.module.h5game;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.web.jsbridge.JsBridgeCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJSSDKManager implements PayListener, UserListener, UserRelationListener, UserInnerLoginListener {

	private static H5GameJSSDKManager instance;
	/**
	 * One bridge is shared by all three slots, and the most recent request sets it. A response to
	 * an older request is therefore sent through the latest bridge.
	 */
	private JsBridgeCallback jsBridge;
	/**
	 * This is the pay slot. It is filled by requestBuyItem, requestBuyItemURL and requestCharge,
	 * and cleared after a response.
	 */
	private String payFunction;
	private String payMethod;
	private int paySeqid;
	/**
	 * This is the login slot. It is filled by the auto, QQ and WX login requests and by
	 * requestLogout.
	 */
	private String userLoginFunction;
	private String userLoginMethod;
	private int userLoginSeqid;
	/**
	 * This is the relation slot, filled only by requestUserInfo.
	 */
	private String userRelationFuction;
	private String userRelationMethod;
	private int userRelationSeqid;

	/**
	 * H5GameModule.init sets this to true when its switch is on. Otherwise it stays false, and
	 * every request method returns immediately.
	 */
	public boolean isConfigEnable = false;

	private H5GameJSSDKManager() {

	}

	/**
	 * The instance is created lazily on first use. The method is synchronized on the class so only
	 * one instance is made.
	 */
	public synchronized static H5GameJSSDKManager getInstance() {
		if (instance == null) {
			instance = new H5GameJSSDKManager();
		}
		return instance;
	}

	/**
	 * This logs an error on every call while the flag is false.
	 */
	private boolean isConfigEnable() {
		if (!isConfigEnable) {
			Logger.e("H5GameModule is closed ,set Config Enable first.");
		}
		return isConfigEnable;
	}

	private synchronized void payCallBack(PayRet payRet) {
		// With no bridge or no pending pay request, the result is dropped and the slot is left
		// unchanged.
		if (jsBridge == null || TextUtils.isEmpty(payFunction) || TextUtils.isEmpty(payMethod)) {
			return;
		}
		JSONObject result = new JSONObject();
		// A JSONException is only printed. The response is still sent with whatever fields were
		// put before the failure.
		try {
			result.put("flag", payRet.flag);
			result.put("extend_info", payRet.extendInfo);
			result.put("platform", payRet.platform);
			result.put("pay_channel", payRet.payChannel);
			result.put("pay_reserve1", payRet.payReserve1);
			result.put("pay_reserve2", payRet.payReserve2);
			result.put("pay_reserve3", payRet.payReserve3);
			result.put("pay_state", payRet.payState);
			result.put("pay_provide_state", payRet.provideState);
			result.put("pay_real_save_num", payRet.realSaveNum);
			result.put("pay_ysdk_ext_info", payRet.ysdkExtInfo);
			result.put("pay_msg", payRet.msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsBridge.response(payFunction, paySeqid, payMethod, result.toString());
		// Clearing the slot makes any later OnPayNotify a no-op until a new pay request fills it
		// again.
		payFunction = null;
		paySeqid = 0;
		payMethod = null;
	}

	private synchronized void userLoginCallBack(UserLoginRet userLoginRet) {
		if (jsBridge == null || TextUtils.isEmpty(userLoginFunction) || TextUtils.isEmpty(userLoginMethod)) {
			return;
		}
		JSONObject result = new JSONObject();
		try {
			result.put("flag", userLoginRet.flag);
			result.put("login_type", userLoginRet.getLoginType());
			result.put("user_type", userLoginRet.getUserType());
			result.put("access_token", userLoginRet.getAccessToken());
			result.put("pay_token", userLoginRet.getPayToken());
			result.put("reg_channel", userLoginRet.getRegChannel());
			result.put("nick_name", userLoginRet.nick_name);
			result.put("open_id", userLoginRet.open_id);
			result.put("pf", userLoginRet.pf);
			result.put("pf_key", userLoginRet.pf_key);
			result.put("platform", userLoginRet.platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsBridge.response(userLoginFunction, userLoginSeqid, userLoginMethod, result.toString());
		userLoginFunction = null;
		userLoginSeqid = 0;
		userLoginMethod = null;
	}

	private synchronized void userRelationCallBack(UserRelationRet relationRet) {
		if (jsBridge == null || TextUtils.isEmpty(userRelationFuction) || TextUtils.isEmpty(userRelationMethod)) {
			return;
		}
		JSONObject result = new JSONObject();
		try {
			result.put("flag", relationRet.flag);
			result.put("info_type", relationRet.info_type);
			result.put("platform", relationRet.platform);
			// Only the first person is reported. With an empty list, the JSON holds just flag,
			// info_type and platform.
			PersonInfo personInfo = relationRet.persons.isEmpty() ? null : relationRet.persons.firstElement();
			if (personInfo != null) {
				result.put("nick_name", personInfo.nickName);
				result.put("userid", personInfo.userId);
				result.put("openid", personInfo.openId);
				result.put("gender", personInfo.gender);
				result.put("pic_l", personInfo.pictureLarge);
				result.put("pic_m", personInfo.pictureMiddle);
				result.put("pic_s", personInfo.pictureSmall);
				result.put("country", personInfo.country);
				result.put("province", personInfo.province);
				result.put("city", personInfo.city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsBridge.response(userRelationFuction, userRelationSeqid, userRelationMethod, result.toString());
		userRelationFuction = null;
		userRelationSeqid = 0;
		userRelationMethod = null;
	}

	@Override
	public synchronized void OnLoginNotify(UserLoginRet userLoginRet) {
		Logger.d("H5GameJSSDKManager ", "OnLoginNotify :" + userLoginRet.flag);
		// Login notifications that arrive with no pending page request are logged and ignored.
		if (TextUtils.isEmpty(userLoginFunction) || TextUtils.isEmpty(userLoginMethod)) {
			return;
		}
		userLoginCallBack(userLoginRet);
	}

	@Override
	public synchronized void OnPayNotify(PayRet payRet) {
		Logger.d("H5GameJSSDKManager ", "OnPayNotify :" + payRet.flag);
		// This ignores pay results when no page request is waiting.
		if (TextUtils.isEmpty(this.payFunction) || TextUtils.isEmpty(payMethod)) {
			return;
		}
		payCallBack(payRet);
	}

	@Override
	public synchronized void OnRelationNotify(UserRelationRet relationRet) {
		Logger.d("H5GameJSSDKManager ", "OnRelationNotify :" + relationRet.flag);
		// This ignores relation results when no page request is waiting.
		if (TextUtils.isEmpty(userRelationFuction) || TextUtils.isEmpty(userRelationMethod)) {
			return;
		}
		userRelationCallBack(relationRet);
	}

	/**
	 * Wakeup events are only logged and never sent to the page.
	 */
	@Override
	public synchronized void OnWakeupNotify(WakeupRet ret) {
		Logger.d("H5GameJSSDKManager ", "OnWakeupNotify :" + ret.flag);
	}

	public synchronized void requestAutoLogin(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.userLoginFunction = function;
		this.userLoginSeqid = seqId;
		this.userLoginMethod = method;
		this.jsBridge = jsBridge;
		// The manager registers itself before logging in, so the result comes back through
		// OnLoginNotify.
		UserApi.getInstance().setUserListener(this);
		UserApi.getInstance().autoLogin();
	}

	public synchronized void requestBuyItem(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.payFunction = function;
		this.paySeqid = seqId;
		this.payMethod = method;
		this.jsBridge = jsBridge;
		// Android's Uri returns null for a missing query parameter, and such nulls are passed into
		// the PayItem and buyGoods as they are.
		String appkey = uri.getQueryParameter("midas_appkey");
		String zoneid = uri.getQueryParameter("zoneid");
		String id = uri.getQueryParameter("itemid");
		String name = uri.getQueryParameter("item_name");
		String desc = uri.getQueryParameter("item_desc");
		String price = uri.getQueryParameter("item_price");
		String num = uri.getQueryParameter("item_num");
		PayItem goods = new PayItem();
		goods.id = id;
		goods.name = name;
		goods.desc = desc;
		// A missing or non-numeric price or count stays 0, which buyGoods answers as a bad item.
		try {
			goods.price = Integer.parseInt(price);
			goods.num = Integer.parseInt(num);
		} catch (NumberFormatException e) {
			Logger.e("H5GameJSSDKManager ", "bad item price or count: " + price + ", " + num);
		}

		YSDKApi.buyGoods(false, zoneid, goods, appkey, null, "midasExt", "ysdkExt", this);
	}

	public synchronized void requestBuyItemURL(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.payFunction = function;
		this.paySeqid = seqId;
		this.payMethod = method;
		this.jsBridge = jsBridge;
		// item_url and zoneid are passed to the URL-based buyGoods overload. The result arrives
		// through OnPayNotify.
		String url = uri.getQueryParameter("item_url");
		String zoneid = uri.getQueryParameter("zoneid");
		YSDKApi.buyGoods(zoneid, url, null, "ysdkExt", this);
	}

	public synchronized void requestCharge(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.payFunction = function;
		this.paySeqid = seqId;
		this.payMethod = method;
		this.jsBridge = jsBridge;
		String zoneid = uri.getQueryParameter("zoneid");
		String value = uri.getQueryParameter("save_value");
		// save_value is forwarded as a string, and the result arrives through OnPayNotify.
		YSDKApi.recharge(zoneid, value, false, null, "ysdkExt", this);
	}

	public synchronized void requestLogout(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.userLoginFunction = function;
		this.userLoginSeqid = seqId;
		this.userLoginMethod = method;
		this.jsBridge = jsBridge;
		UserApi.getInstance().setUserListener(this);
		// After logout, the current login record is read at once and answered synchronously,
		// instead of waiting for a login notification.
		UserApi.getInstance().logout();
		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		// This clears the login slot, so a later OnLoginNotify from the logout is ignored.
		userLoginCallBack(loginRet);
	}

	public synchronized void requestQQLogin(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.userLoginFunction = function;
		this.userLoginSeqid = seqId;
		this.userLoginMethod = method;
		this.jsBridge = jsBridge;
		UserApi.getInstance().setUserListener(this);
		UserApi.getInstance().login(ePlatform.QQ);
	}

	public synchronized void requestUserInfo(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.userRelationFuction = function;
		this.userRelationSeqid = seqId;
		this.userRelationMethod = method;
		this.jsBridge = jsBridge;
		UserApi.getInstance().setUserListener(this);
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		// A flag of 0 means a login record exists, so user info is queried and the answer arrives
		// through OnRelationNotify. Any other flag is answered at once with the record's platform,
		// flag and msg.
		if (ret.flag == 0) {
			ePlatform platform = ePlatform.getEnum(ret.platform);
			UserApi.getInstance().queryUserInfo(platform, this);
		} else {
			userRelationCallBack(new UserRelationRet(ret.platform, 1, ret.flag, ret.msg));
		}
	}

	public synchronized void requestWXLogin(JsBridgeCallback jsBridge, Uri uri, int seqId, String method,
			String function) {
		if (!isConfigEnable()) {
			return;
		}
		this.userLoginFunction = function;
		this.userLoginSeqid = seqId;
		this.userLoginMethod = method;
		this.jsBridge = jsBridge;
		UserApi.getInstance().setUserListener(this);
		UserApi.getInstance().login(ePlatform.WX);
	}
}
