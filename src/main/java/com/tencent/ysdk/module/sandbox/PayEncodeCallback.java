/*
 * Carries the pay request and its login flag across the asynchronous encode call, then hands the
 * server's answer back to SandboxPayManager.onEncodeResponse together with them.
 */
package com.tencent.ysdk.module.sandbox;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.module.sandbox.request.PayInfoEncodeResponse;

class PayEncodeCallback implements ResponseCallback {
    final SandboxPayManager outer;
    final APMidasBaseRequest request;
    final boolean needLogin;

    PayEncodeCallback(SandboxPayManager manager, APMidasBaseRequest request, boolean needLogin) {
        outer = manager;
        this.request = request;
        this.needLogin = needLogin;
    }

    @Override
    public void onResponse(Object res) {
        // The cast assumes the dispatcher always delivers a PayInfoEncodeResponse; any other type
        // throws ClassCastException here.
        PayInfoEncodeResponse response = (PayInfoEncodeResponse) res;
        outer.onEncodeResponse(request, needLogin, response);
    }
}
