/*
 * Posted 2000 ms after the image loads; it sets the skip label's countdown to 0, one second before
 * JumpOverTask closes the window.
 */
package com.tencent.ysdk.module.ad;

class SkipCountdownZeroTask implements Runnable {
    final AdWindowCallback callback;

    SkipCountdownZeroTask(AdWindowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.window.skipView.setText("跳过 " + 0);
    }
}
