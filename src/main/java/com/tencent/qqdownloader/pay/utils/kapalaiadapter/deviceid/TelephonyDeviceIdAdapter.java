package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Ignores simId and always asks the default telephony service.
 */
public class TelephonyDeviceIdAdapter implements DeviceIdProvider {

    public TelephonyManager telephonyManager = null;

    @Override
    public String getDeviceId2(int simId, Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Exceptions from getDeviceId are not caught here and reach the caller.
        imei = tm.getDeviceId();
        return imei;
    }
}
