/*
 * Gives a lazily built singleton through which a game registers its BuglyListener. The first
 * getInstance call looks up the module named "bugly" once and keeps it if it implements
 * BuglyListenerHolder. setBuglyListener forwards to that module, and does nothing when the lookup
 * failed.
 */
package com.tencent.ysdk.module.bugly;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

@YSDKSupportVersion("1.0.0")
public class BuglyApi {
	private BuglyListenerHolder buglyModule = null;

	private static volatile BuglyApi instance = null;

	private BuglyApi() {
	}

	/**
	 * 获取单例对象 <br>
	 * @return BuglyAPI对象
	 */
	public static BuglyApi getInstance() {
		if (instance == null) {
			synchronized (BuglyApi.class) {
				if (instance == null) {
					// The object is filled in a local first, and is assigned to the volatile field
					// only at the end. This way no thread sees an instance whose module is not set
					// yet.
					BuglyApi tmp = new BuglyApi();
					final ModuleManager modManager = ModuleManager.getInstance();
					if (null != modManager) {
						BaseModule bugly = modManager.getModule("bugly");
						if (bugly != null && bugly instanceof BuglyListenerHolder) {
							tmp.buglyModule = (BuglyListenerHolder) bugly;
							Logger.d("YSDK_DOCTOR", "BuglyApi");
						} else {
							Logger.d("YSDK_DOCTOR", "BuglyApi module is bad");
						}
					}

					// The instance is stored even when the module was missing, so the lookup is
					// never retried.
					instance = tmp;
				}
			}
		}

		return instance;
	}

	/**
	 * 设置BuglyListener
	 */
	public void setBuglyListener(BuglyListener listener) {
		if (null != buglyModule) {
			buglyModule.setBuglyListener(listener);
		}
	}
}
