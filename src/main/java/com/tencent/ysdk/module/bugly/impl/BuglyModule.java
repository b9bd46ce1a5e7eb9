/*
 * Registered as "bugly", it starts crash reporting when the module is initialised and supplies
 * extra crash data. init stops early if the YSDK_BUGLY_SWITCH switch is off; the switch counts as
 * on when unset. Otherwise it sets up the crash reporter with the SDK's version and channel and a
 * crash callback bound to this module. It also adds a login listener for the user id and writes
 * the SDK version to storage on a background task. The crash callback reads extra data through the
 * two getters. These prefer a listener set by setBuglyListener and otherwise call the static
 * native listener.
 */
package com.tencent.ysdk.module.bugly.impl;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.bugly.BuglyListenerHolder;
import com.tencent.ysdk.module.bugly.BuglyNativeListener;
import com.tencent.ysdk.module.user.UserApi;

/**
 * 监控上报逻辑模块
 * 使用 bugly 上报客户端crash,
 * 通过开关 YSDK_BUGLY_SWITCH 控制是否开启
 */
public class BuglyModule extends BaseModule implements BuglyListenerHolder {
	/**
	 * Null until the game calls setBuglyListener; while null, the getters fall back to the native
	 * listener.
	 */
	private BuglyListener buglyListener = null;

	public BuglyModule() {
		name = "bugly";
	}

	final String getCrashExtMessage() {
		Logger.d("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");
		if (buglyListener != null) {
			Logger.d("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
			return buglyListener.OnCrashExtMessageNotify();
		} else {
			try {
				Logger.d("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");
				return BuglyNativeListener.OnCrashExtMessageNotify();
			} catch (UnsatisfiedLinkError error) {
				Logger.w("YSDK_DOCTOR", "ERROR-BuglyListener not set");
				return "";
			}
		}
	}

	final byte[] getCrashExtData() {
		Logger.d("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");
		if (buglyListener != null) {
			Logger.d("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
			return buglyListener.OnCrashExtDataNotify();
		} else {
			try {
				Logger.d("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
				return BuglyNativeListener.OnCrashExtDataNotify();
			} catch (UnsatisfiedLinkError error) {
				// The empty-string bytes give an empty array, so the callback never passes null
				// here for the link-failure case.
				byte[] ret = "".getBytes();
				Logger.w("YSDK_DOCTOR", "ERROR-BuglyListener not set");
				return ret;
			}
		}
	}

	@Override
	public void setBuglyListener(BuglyListener listener) {
		Logger.d("YSDK_DOCTOR", "OK-setBuglyListener");
		buglyListener = listener;
	}

	@Override
	public void init() {
		super.init();
		// Without this early return, the crash reporter, login listener and background write would
		// all be set up even when the switch is off.
		if (! Config.isSwitchEnabled("YSDK_BUGLY_SWITCH", true)) {
			Logger.w("YSDK_BUGLY", "bugly module is closed!");
			return;
		}

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(YsdkManager.getInstance().getContext());
		strategy.setAppPackageName("com.tencent.ysdk");
		strategy.setAppVersion(YsdkManager.getInstance().getYSDKVersion());
		strategy.setAppChannel(YsdkManager.getInstance().getChannelId());
		// The delay is 1000 * 5, which is 5000 milliseconds.
		strategy.setAppReportDelay(1000 * 5);

		// 设置crash回调
		strategy.setCrashHandleCallback(new BuglyCrashCallback(this));

		String appid = YsdkManager.getInstance().getQqAppId();
		// The callback is attached to the strategy before this call, so it is in place from the
		// moment reporting starts.
		CrashReport.initCrashReport(YsdkManager.getInstance().getContext(), appid, false, strategy);

		// 登录后设置bugly用户id
		UserApi.setUserInnerLoginListener(new BuglyLoginListener(this));

		// 回写sdk版本信息
		TaskExecutor.getInstance().execute(new BuglySdkInfoWriter(this));
	}
}
