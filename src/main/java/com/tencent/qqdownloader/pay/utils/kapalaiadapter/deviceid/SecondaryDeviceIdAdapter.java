/*
 * Gets per-slot device ids from two TelephonyManager instances obtained reflectively through the
 * static getDefault and getSecondary methods. Both are cached in a field on first use.
 * getDeviceId2 casts the result of getManager, reads its id, and swallows any exception, returning
 * null.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.qqdownloader.pay.utils.ReflectionUtils;

/**
 * @Description 获取Default和Secondary的方式获取TelephoneManager后的deviceId
 */

public class SecondaryDeviceIdAdapter implements DeviceIdProvider {
    public TelephonyManager[] managers = null;

    public Object getManager(int simId, Context context) {
        if (managers == null) {
            try {
                // The array is assigned before the calls, so a throw leaves later entries null for
                // good, because the null check above never passes again.
                managers = new TelephonyManager[2];
                managers[0] = (TelephonyManager) ReflectionUtils.invokeStaticMethod("android.telephony.TelephonyManager",
                        "getDefault");
                managers[1] = (TelephonyManager) ReflectionUtils.invokeStaticMethod("android.telephony.TelephonyManager",
                        "getSecondary");
            } catch (Exception e) {
            }
        }

        // The array length is 2: simId 2 or more returns null, and a negative simId falls through
        // to slot 0.
        if (managers == null || managers.length <= simId) {
            return null;
        }
        return managers[simId > 0 ? 1 : 0];
    }

    @Override
    public String getDeviceId2(int simId, Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) getManager(simId, context);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
        }

        return imei;
    }
}
