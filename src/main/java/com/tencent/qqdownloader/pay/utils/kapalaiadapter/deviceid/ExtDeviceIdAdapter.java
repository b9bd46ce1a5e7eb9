/*
 * Gets a per-slot device id by reflectively calling getDeviceIdExt on the default telephony
 * service. The service is cached in a field, and the slot chooses which feature argument is
 * passed. Failures give null.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.qqdownloader.pay.utils.ReflectionUtils;

/**
 * 通过反射调用getDeviceIdExt获取imei
 */

public class ExtDeviceIdAdapter implements DeviceIdProvider {
    public TelephonyManager telephonyManager = null;

    /**
     * firstFeature is passed for slot 0 and secondFeature for every other slot.
     */
    public int firstFeature = 1;
    public int secondFeature = 5;

    public Object getService(int simId, Context context){
        // A null service is not cached, so the next call asks again.
        if(telephonyManager == null){
            try{
                telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            }catch(Exception e){
            }
        }

        return telephonyManager;
    }

    @Override
    public String getDeviceId2(int simId, Context context) {
        Object service = getService(simId, context);
        String imei = null;

        try{
            int feature = simId == 0 ? firstFeature : secondFeature;
            // Any exception from the reflective call is swallowed, leaving imei null.
            imei = (String)ReflectionUtils.invokeMethod(service, "getDeviceIdExt", new Object[]{feature});
        }catch(Exception e){
        }
        return imei;
    }

}
