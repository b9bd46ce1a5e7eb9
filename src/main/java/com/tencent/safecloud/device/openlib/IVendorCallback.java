/*
 * Callback that receives a success flag and a message string.
 */
package com.tencent.safecloud.device.openlib;

public interface IVendorCallback {
    void onResult(boolean result, String msg);
}
