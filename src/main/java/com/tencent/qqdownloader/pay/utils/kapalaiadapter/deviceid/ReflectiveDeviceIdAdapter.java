/*
 * Looks up one telephony service per slot: the standard phone service for slot 0 and a service
 * named "phone2" for the others. Both are cached on first call. getDeviceId is invoked
 * reflectively, so the service objects can be of any type. A null service or a failed call gives
 * null.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;

import com.tencent.qqdownloader.pay.utils.ReflectionUtils;

/**
 * @Description 通过反射获取imei
 */

public class ReflectiveDeviceIdAdapter implements DeviceIdProvider {
    public Object[] services = null;

    public Object getService(int simId, Context context) {

        if (services == null) {
            try {
                services = new Object[2];

                services[0] = context.getSystemService(Context.TELEPHONY_SERVICE);

                // Android's getSystemService returns null for an unregistered name, so on such
                // devices slot 1 stays null.
                services[1] = context.getSystemService("phone2");
            } catch (Exception e) {
            }
        }

        if (services == null || services.length <= simId) {
            return null;
        }

        // simId 1 selects services[1]; zero or a negative value selects services[0]; 2 or higher
        // was already rejected above.
        return services[simId > 0 ? 1 : 0];
    }

    @Override
    public String getDeviceId2(int simId, Context context) {
        Object service = getService(simId, context);
        String imei = null;
        if (service != null) {
            try {
                imei = (String) ReflectionUtils.invokeMethod(service, "getDeviceId");
            } catch (Exception e) {
            }

        }

        return imei;
    }


}
