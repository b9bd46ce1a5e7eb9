/*
 * Carries the arguments of one retried purchase while an async lookup runs, and resumes the retry
 * when the lookup answers.
 */
package com.tencent.ysdk.module.pay.impl;

import com.tencent.ysdk.module.pay.PayListener;

class PayRetryCallback implements PayModule.SandboxCallback {
    final PayModule module;
    final String itemName;
    final String orderId;
    final boolean isSandbox;
    final byte[] signData;
    final String extra;
    final PayListener listener;

    PayRetryCallback(PayModule module, String orderId, String itemName, boolean isSandbox, byte[] signData,
                     String extra, PayListener listener) {
        this.module = module;
        this.orderId = orderId;
        this.itemName = itemName;
        this.isSandbox = isSandbox;
        this.signData = signData;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public void onResult(String result) {
        // The result string is not passed on. The retry gets only the arguments saved at
        // construction.
        module.doRetryPay(orderId, itemName, isSandbox, signData, extra, listener);
    }
}
