/*
 * Forwards each shake reported by ShakeDetector to the page as an "onShakeCallback" response, sent
 * through the owning proxy's bridge.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import com.tencent.ysdk.framework.web.ShakeDetector;

class ShakeListener implements ShakeDetector.ShakeListener {
    final BaseJsBridgeProxy proxy;

    ShakeListener(BaseJsBridgeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onShake() {
        this.proxy.mJsBridge.response("onShakeCallback", 0, null, "onShake");
    }
}
