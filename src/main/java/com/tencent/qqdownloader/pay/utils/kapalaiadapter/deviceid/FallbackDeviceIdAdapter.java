/*
 * Returns the default telephony service's device id for any slot; the empty-string start is
 * overwritten, so a null id comes back as null.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

public class FallbackDeviceIdAdapter implements DeviceIdProvider {
    public Object service = null;

    @Override
    public String getDeviceId2(int simId, Context context) {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        return imei;
    }
}
