/*
 * Wraps one call to the proxy's dispatchUrl with a stored URL, so the call can be queued and run
 * later as a Runnable.
 */
package com.tencent.ysdk.framework.web.jsbridge;

class DispatchUrlTask implements Runnable {
    final BaseJsBridgeProxy proxy;
    final String url;

    DispatchUrlTask(BaseJsBridgeProxy proxy, String url) {
        this.proxy = proxy;
        this.url = url;
    }

    @Override
    public void run() {
        this.proxy.dispatchUrl(this.url);
    }
}
