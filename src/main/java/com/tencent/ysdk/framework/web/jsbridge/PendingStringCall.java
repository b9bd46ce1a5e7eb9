package com.tencent.ysdk.framework.web.jsbridge;

class PendingStringCall implements Runnable {
    final BaseJsBridgeProxy proxy;
    final String message;

    PendingStringCall(BaseJsBridgeProxy baseJsBridgeProxy, String str) {
        this.proxy = baseJsBridgeProxy;
        this.message = str;
    }

    @Override
    public void run() {
        this.proxy.dispatchUrl(this.message);
    }
}
