/*
 * Takes the async response to an offer-id request, stores the values it carries in the sandbox
 * config, and then resumes the waiting payment through the saved SandboxCallback.
 */
package com.tencent.ysdk.module.pay.impl;

import android.text.TextUtils;

class PayResultCallback implements com.tencent.ysdk.framework.request.ResponseCallback {

    final PayModule module;
    final PayModule.SandboxCallback callback;

    PayResultCallback(PayModule module, PayModule.SandboxCallback callback) {
        this.module = module;
        this.callback = callback;
    }

    // 异步回包处理
    public void handleSandboxResult(com.tencent.ysdk.module.sandbox.request.MidasOfferIdResponse result) {
        // Both values must be non-empty. Otherwise nothing is stored and the callback is never
        // called, so the waiting payment does not resume.
        if (!TextUtils.isEmpty(result.offerId) && !TextUtils.isEmpty(result.midasKey)) {
            // The key and id are stored before the callback runs, so the resumed payment can
            // already read them.
            com.tencent.ysdk.module.sandbox.SandboxConfig.setMidasKey(result.midasKey);
            com.tencent.ysdk.module.sandbox.SandboxConfig.setOfferId(result.offerId);

            if (callback != null) {
                callback.onResult(result.offerId);
            }
        }
    }

    @Override
    public void onResponse(Object result) {
        // Any response of another type throws ClassCastException here.
        this.handleSandboxResult((com.tencent.ysdk.module.sandbox.request.MidasOfferIdResponse) result);
    }
}
