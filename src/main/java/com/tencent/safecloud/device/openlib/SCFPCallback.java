/*
 * Callback delivering a result string on success, or an integer error code on failure.
 */
package com.tencent.safecloud.device.openlib;

public interface SCFPCallback {
    void onSuccess(String result);

    void onFail(int errorCode);
}
