/*
 * Holds one bridge call's URI, seqId, method and callbackId, and when run hands them to the
 * proxy's readClipboard. This lets the clipboard read be queued as a Runnable on whichever thread
 * executes it.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.net.Uri;

class GetClipboardTask implements Runnable {
    final String method;
    final BaseJsBridgeProxy proxy;
    final String callbackId;
    final int seqId;
    final Uri uri;

    GetClipboardTask(BaseJsBridgeProxy proxy, Uri uri, int seqId, String method, String callbackId) {
        this.proxy = proxy;
        this.uri = uri;
        this.seqId = seqId;
        this.method = method;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        this.proxy.readClipboard(this.uri, this.seqId, this.method, this.callbackId);
    }
}
