/*
 * Returns the default telephony service's device id for any simId; with no telephony service, the
 * missing null check raises NullPointerException.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 普通的适配 通过imei
 */

public class PlainDeviceIdAdapter implements DeviceIdProvider {
    public Object service = null;

    @Override
    public String getDeviceId2(int simId, Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        return imei;
    }

}
