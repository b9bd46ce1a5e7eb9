/*
 * Callback reporting success, or failure with an integer error code.
 */
package com.tencent.safecloud.device.openlib;

public interface SCCallback {
    void onSuccess();

    void onFail(int errorCode);
}
