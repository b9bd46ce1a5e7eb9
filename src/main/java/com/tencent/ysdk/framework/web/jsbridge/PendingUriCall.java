package com.tencent.ysdk.framework.web.jsbridge;

import android.net.Uri;

class PendingUriCall implements Runnable {
    final String callbackId;
    final BaseJsBridgeProxy proxy;
    final String payload;
    final int requestId;
    final Uri uri;

    PendingUriCall(BaseJsBridgeProxy baseJsBridgeProxy, Uri uri2, int i, String str, String str2) {
        this.proxy = baseJsBridgeProxy;
        this.uri = uri2;
        this.requestId = i;
        this.callbackId = str;
        this.payload = str2;
    }

    @Override
    public void run() {
        this.proxy.showErrorPage(this.uri, this.requestId, this.callbackId, this.payload);
    }
}
