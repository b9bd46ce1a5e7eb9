/*
 * Gets a per-slot device id by reflectively calling TelephonyManager's static getDefault(int) for
 * slots 0 and 1. Both managers are cached in a field on first use. getDeviceId2 resolves the
 * manager through getManager and swallows any exception, returning null.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.qqdownloader.pay.utils.ReflectionUtils;

/**
 * @Description 双卡反射适配器
 */

public class DualSimReflectAdapter implements DeviceIdProvider {

    public TelephonyManager[] managers = null;

    public TelephonyManager getManager(int simId, Context context) {

        if (managers == null) {
            try {
                // The array exists before the reflective calls, so if one throws, the cache keeps
                // the entries filled so far and the lookup is never retried.
                managers = new TelephonyManager[2];

                managers[0] = (TelephonyManager) ReflectionUtils.invokeStaticMethod(
                        "android.telephony.TelephonyManager", "getDefault", new Object[]{0});

                managers[1] = (TelephonyManager) ReflectionUtils.invokeStaticMethod(
                        "android.telephony.TelephonyManager", "getDefault", new Object[]{1});
            } catch (Exception e) {
            }
        }

        // The array length is 2, so simId 2 or higher returns null.
        if (managers == null || managers.length <= simId) {
            return null;
        }

        // Any negative simId maps to slot 0, e.g. -1 gives managers[0].
        return managers[simId > 0 ? 1 : 0];
    }

    @Override
    public String getDeviceId2(int simId, Context context) {
        String imei = null;
        try {
            TelephonyManager tm = getManager(simId, context);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
        }
        return imei;
    }

}
