/*
 * Handles the crash callbacks from the Bugly crash reporter. Both hooks are synchronized, so they
 * do not run at once, and both log the crash type and error details. The first hook adds the SDK
 * version and the module's extra message to the key/value map sent with the report. The second
 * returns the module's extra byte data. The values come from BuglyModule, which asks the game's
 * listener or the native fallback.
 */
package com.tencent.ysdk.module.bugly.impl;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

import java.util.HashMap;
import java.util.Map;

class BuglyCrashCallback extends CrashReport.CrashHandleCallback {
	final BuglyModule module;

	BuglyCrashCallback(BuglyModule module) {
		this.module = module;
	}

	@Override
	@SuppressWarnings ("rawtypes")
	public synchronized Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
		String crashTypeName = "unknown";
		// The names are used only in the log line. For example, crashType 2 logs "JAVA_NATIVE",
		// and any value above 3 logs "unknown".
		switch (crashType) {
			case 0: {
				crashTypeName = "JAVA_CRASH";
				break;
			}
			case 1: {
				crashTypeName = "JAVA_CATCH";
				break;
			}

			case 2: {
				crashTypeName = "JAVA_NATIVE";
				break;
			}

			case 3: {
				crashTypeName = "JAVA_U3D";
				break;
			}

			default:
				break;
		}

		Logger.w("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + crashTypeName);
		Logger.w("YSDK_BUGLY", "errorType:" + errorType);
		Logger.w("YSDK_BUGLY", "errorMessage:" + errorMessage);
		Logger.w("YSDK_BUGLY", "errorStack:" + errorStack);

		// 需要返回给后台的数据，格式为{key=value} 此处写sdk版本和扩展信息
		@SuppressWarnings ("unchecked")
		Map<String, String> map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
		// The parent may give no map. In that case a new one is made so the two entries below can
		// still be added.
		if (null == map) {
			map = new HashMap<String, String>();
		}

		map.put("ysdkver", YsdkManager.getInstance().getYSDKVersion());
		map.put("extmsg", module.getCrashExtMessage());
		return map;
	}

	@Override
	public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
		String crashTypeName = "unknown";
		switch (crashType) {
			case 0: {
				crashTypeName = "JAVA_CRASH";
				break;
			}
			case 1: {
				crashTypeName = "JAVA_CATCH";
				break;
			}

			case 2: {
				crashTypeName = "JAVA_NATIVE";
				break;
			}

			case 3: {
				crashTypeName = "JAVA_U3D";
				break;
			}

			default:
				break;
		}

		Logger.w("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + crashTypeName);
		Logger.w("YSDK_BUGLY", "errorType:" + errorType);
		Logger.w("YSDK_BUGLY", "errorMessage:" + errorMessage);
		Logger.w("YSDK_BUGLY", "errorStack:" + errorStack);
		// The bytes are returned as BuglyModule gives them; on the native fallback's link failure
		// they are an empty array.
		return module.getCrashExtData();
	}
}
