/*
 * Contract for adapters that return a device id for a SIM slot.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter.deviceid;

import android.content.Context;

/**
 * @Description 按卡槽获取设备id
 */

public interface DeviceIdProvider {
    String getDeviceId2(int simId, Context context);
}
