/*
 * Adds the device's OS level, model and brand to the event's extra fields, then sends the event
 * through StatReporter with the current login platform, open id and time.
 */
package com.tencent.ysdk.module.hades.loader;

import android.os.Build;

import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

public class HadesReporter {


	public static void reportEvent(String event_id, int error, String msg, Map param) {
		Map<String, String> transInfoMap = null;
		if (param != null) {
			// A caller's map is used directly, so the three device keys are written into it and
			// overwrite any entries with the same names.
			transInfoMap = param;
		} else {
			transInfoMap = new HashMap<String, String>();
		}
		transInfoMap.put("pay_os", android.os.Build.VERSION.SDK_INT + "");
		transInfoMap.put("pay_model", android.os.Build.MODEL);
		transInfoMap.put("pay_brand", android.os.Build.BRAND);

		StatReporter.reportEvent(event_id, error, msg, UserApi.getInstance().getLoginPlatform().val(), UserApi.getInstance().getLoginRecord().open_id, transInfoMap, System.currentTimeMillis(), true);
	}


}
