/*
 * Returns the device id of the context's default telephony service; simId is ignored, so both
 * slots give the same value, and a missing service throws NullPointerException.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ArrayDeviceIdAdapter implements DeviceIdProvider {

    public TelephonyManager[] managers = null;
    @Override
    public String getDeviceId2(int simId, Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        return imei;
    }
}
