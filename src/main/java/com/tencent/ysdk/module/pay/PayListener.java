/*
 * Receives each payment's result from PayModule on the main thread.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
