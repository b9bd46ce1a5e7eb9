/*
 * Runs the free-login flow as a user module. login posts a message to a handler on the SDK looper,
 * and the handler sends a GuestLoginTask built from FreeLoginManager's loginInfo. The callback
 * turns the response into a FreeLoginRet, converts it to a UserLoginRet with a free-login token
 * and stores it as the login record. It then notifies the listener and reports a stat event.
 * Operations that free login does not offer only log, and return null or false where a value is
 * needed.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.UserLoginModule;
import com.tencent.ysdk.module.user.impl.freelogin.request.GuestLoginResult;
import com.tencent.ysdk.module.user.impl.freelogin.request.GuestLoginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 免登录模式的用户模块
 */
public class FreeLoginUserModule extends BaseModule implements UserLoginModule {
	// 免登录日志标签
	public static final String LOG_TAG = "YSDK_FREE_LOGIN";

	// 回调给用户的登陆监听
	private UserListener userListener;
	private UserLoginRet loginRecord;
	/**
	 * Bound to the looper from getLooper(0), so loginAsync and the request dispatch start on that
	 * thread, not on the caller's.
	 */
	private Handler handler;

	public FreeLoginUserModule() {
		super.init();
		Logger.info(LOG_TAG, "FreeLoginUserModule init start");

		Looper looper = YsdkManager.getInstance().getLooper(0);
		// 初始化异步请求handler
		handler = new FreeLoginHandler(looper);
		Logger.info(LOG_TAG, "FreeLoginUserModule init end");
	}

	@Override
	public WakeupRet handleIntent(Intent intent) {
		Logger.error("YSDK_DOCTOR", "Free login don't support handleIntent!");
		return null;
	}

	@Override
	public void login() {
		Logger.info("YSDK_DOCTOR", "Free login OK-login");

		Message msg = new Message();
		// FreeLoginHandler acts only on what 1 and ignores other values.
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void setUserListener(UserListener userListener) {
		this.userListener = userListener;
	}

	@Override
	public void queryUserInfo(UserRelationListener userRelationListener) {
		Logger.error("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
		if (userRelationListener != null) {
			// The listener still gets an error result instead of no callback.
			userRelationListener.OnRelationNotify(new UserRelationRet(8, 1, eFlag.Error, "free login does not support queryUserInfo"));
		}
	}

	@Override
	public void loginWithLocalRecord(boolean loginUserChanged) {
		Logger.error("YSDK_DOCTOR", "Free login don't support loginWithLocalRecord!");
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void logout() {
		Logger.info("YSDK", "Free logout!");
		// After logout, the next getLoginRecord creates a fresh empty record.
		loginRecord = null;
	}

	@Override
	public void loginWithLaunchRecord() {
		Logger.error("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
	}

	@Override
	public UserLoginRet getLoginRecord() {
		Logger.info("YSDK", "Free login getLoginRecord");
		// Created lazily, so callers always get a non-null record that has only its platform set.
		if (loginRecord == null) {
			loginRecord = new UserLoginRet();
			loginRecord.platform = ePlatform.PLATFORM_ID_FREE_LOGIN;
		}

		return loginRecord;
	}

	@Override
	public UserLoginRet getLaunchRecord() {
		Logger.error("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
		return null;
	}

	@Override
	public Object getPlatformObject() {
		Logger.error("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
		return null;
	}

	private UserLoginRet toUserLoginRet(FreeLoginRet object) {
		Logger.info(LOG_TAG, "GuestUserLoginRet2UserLoginRet");

		// Copies the FreeLoginRet fields through the UserLoginRet constructor. It then appends a
		// TYPE_FREE_LOGIN token holding the cloud token, so the cloud token reaches the game
		// inside the token list.
		UserLoginRet ret = new UserLoginRet(object);
		ret.platform = ePlatform.PLATFORM_ID_FREE_LOGIN;
		if (object != null) {
			UserToken token = new UserToken();
			token.type = UserToken.TYPE_FREE_LOGIN;
			token.value = object.cloudToken;
			ret.token.add(token);
		}
		return ret;
	}

	private void loginAsync() {
		// 派发免登录请求
		Logger.info("YSDK_DOCTOR", "free login OK-loginAsync");

		// The start time is kept in whole seconds; the callback carries it and passes it to
		// reportLoginEvent.
		long time = System.currentTimeMillis();
		time = time / 1000;

		FreeLoginCallback loginCallback = new FreeLoginCallback(time);

		GuestLoginTask loginTask = new GuestLoginTask(FreeLoginManager.getInstance().getLoginInfo(), loginCallback);
		RequestDispatcher.getInstance().send(loginTask);
	}

	private class FreeLoginHandler extends Handler {
		public FreeLoginHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Logger.info(LOG_TAG, "loginAsync");
				loginAsync();
				break;

			default:
				break;
			}
		}
	}

	private class FreeLoginCallback implements ResponseCallback {
		private long startTime = 0;

		public FreeLoginCallback(long startTime) {
			this.startTime = startTime;
		}

		@Override
		public void onResponse(Object object) {
			// The response is cast to GuestLoginResult, so the dispatcher must deliver that type
			// for this task.
			onGuestLoginResult((GuestLoginResult) object);
		}

		public void onGuestLoginResult(GuestLoginResult response) {
			FreeLoginRet ret;
			// Only ret 0 fills the identity fields. Any other ret gives a failure result carrying
			// the server message.
			if (response.ret == 0) {
				ret = new FreeLoginRet();
				ret.fillFromResult(response);
			} else {
				ret = new FreeLoginRet();
				ret.ret = 1;
				ret.flag = eFlag.Login_Free_Login_Auth_Failed;
				ret.msg = response.msg;
			}

			// The game is notified before the stat event is sent.
			notifyLoginResult(ret);

			reportLoginEvent(ret, startTime);
		}
	}

	private void notifyLoginResult(FreeLoginRet object) {
		// A null result is replaced by an auth-failure result, so neither the stored record nor
		// the listener call ever gets null.
		if (object == null) {
			object = new FreeLoginRet();
			object.ret = 1;
			object.flag = eFlag.Login_Free_Login_Auth_Failed;
			object.msg = "notify game login ret is null";
		}

		object.setLoginType(0);
		// The stored record is replaced on every result, failures included.
		loginRecord = toUserLoginRet(object);

		if (userListener != null) {
			userListener.OnLoginNotify(loginRecord);
		}
	}

	private void reportLoginEvent(FreeLoginRet loginRet, long startTime) {
		Logger.info("reportFreeLoginEvent");
		Map<String, String> ext = new HashMap<String, String>();

		// Any exception while filling ext is logged, and the event is still sent with the fields
		// added so far.
		try {
			ext.put("isFirst", String.valueOf(loginRet.getUserType()));
			ext.put("channel", YsdkManager.getInstance().getChannelId());
			ext.put("regChannel", loginRet.getRegChannel());
			ext.put("offerid", YsdkManager.getInstance().getOfferId());
		} catch (Exception e) {
			Logger.printException("sandbox", e);
		}
		StatReporter.reportEvent("YSDK_User_Login_LocalLogin_FREELOGIN", loginRet.flag, loginRet.msg,
				7, loginRet.open_id, ext, startTime, true);
	}

}
