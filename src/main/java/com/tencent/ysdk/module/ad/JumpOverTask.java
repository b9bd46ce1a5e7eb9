/*
 * Runs 3000 ms after the image loads: it closes the ad window and reports a jump-over event with
 * the window's click and image URLs. removeWindow tolerates a window that is already closed.
 */
package com.tencent.ysdk.module.ad;

import java.util.HashMap;
import java.util.Map;

class JumpOverTask implements Runnable {
    final AdWindowCallback callback;

    JumpOverTask(AdWindowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AdWindow window = callback.window;
        window.removeWindow();

        //不跳转上报
        Map params = new HashMap();
        params.put("ACTION_URL", window.clickUrl);
        params.put("IMAGE_URL", window.imageUrl);
        AdReporter.reportWithLoginRecord("YSDK_AD_JUMP_OVER_AD", 0, "",params);
    }
}
