/*
 * Carries the arguments of one item purchase while an async lookup runs, and resumes that purchase
 * when the lookup answers.
 */
package com.tencent.ysdk.module.pay.impl;

import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

/**
 * The fields are copied unchanged from the caller and are not modified afterwards.
 */
class PayItemCallback implements PayModule.SandboxCallback {
    final PayModule module;
    final PayItem item;
    final String orderId;
    final byte[] signData;
    final boolean isSandbox;
    final String extra;
    final String token;
    final PayListener listener;

    PayItemCallback(PayModule module, String orderId, PayItem item, byte[] signData, boolean isSandbox,
                    String extra, String token, PayListener listener) {
        this.module = module;
        this.orderId = orderId;
        this.item = item;
        this.signData = signData;
        this.isSandbox = isSandbox;
        this.extra = extra;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void onResult(String result) {
        // The offer id delivered by PayResultCallback is passed as the third argument. The other
        // saved arguments keep the order they had on entry.
        module.doPayItem(orderId, item, result, signData, isSandbox, extra, token, listener);
    }
}
