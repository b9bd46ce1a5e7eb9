/*
 * Returns the device id of the context's default telephony service for any simId; the service is
 * cast without a null check, so its absence raises NullPointerException.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 基础的适配
 */
public class BasicDeviceIdAdapter implements DeviceIdProvider {
    public Object service = null;

    @Override
    public String getDeviceId2(int simId, Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        return imei;
    }
}
