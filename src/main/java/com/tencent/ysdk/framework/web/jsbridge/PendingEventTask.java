/*
 * Runnable that defers one bridge call. The constructor stores the callback id, payload and call
 * type, and run() passes them unchanged to the dispatcher's dispatchCall on whichever thread the
 * task is posted to.
 */
package com.tencent.ysdk.framework.web.jsbridge;

class PendingEventTask implements Runnable {
    final JsBridgeCallback.CallType callType;
    final String callbackId;
    final String data;
    final JsBridgeCallback dispatcher;

    PendingEventTask(JsBridgeCallback dispatcher, String callbackId, String data, JsBridgeCallback.CallType callType) {
        this.dispatcher = dispatcher;
        this.callbackId = callbackId;
        this.data = data;
        this.callType = callType;
    }

    @Override
    public void run() {
        this.dispatcher.dispatchCall(this.callbackId, this.data, this.callType);
    }
}
