package com.tencent.ysdk.framework.web.jsbridge;

class PendingEventTask implements Runnable {
    final JsBridgeCallback.CallType callType;
    final String callbackId;
    final String data;
    final JsBridgeCallback dispatcher;

    PendingEventTask(JsBridgeCallback jsBridgeCallback, String str, String str2, JsBridgeCallback.CallType callType2) {
        this.dispatcher = jsBridgeCallback;
        this.callbackId = str;
        this.data = str2;
        this.callType = callType2;
    }

    @Override
    public void run() {
        this.dispatcher.dispatchCall(this.callbackId, this.data, this.callType);
    }
}
