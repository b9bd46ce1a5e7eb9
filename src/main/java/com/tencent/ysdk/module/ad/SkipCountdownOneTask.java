/*
 * Posted 1000 ms after the image loads; it changes the skip label's countdown from 2 to 1.
 */
package com.tencent.ysdk.module.ad;

class SkipCountdownOneTask implements Runnable {
    final AdWindowCallback callback;

    SkipCountdownOneTask(AdWindowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.window.skipView.setText("跳过 " + 1);
    }
}
