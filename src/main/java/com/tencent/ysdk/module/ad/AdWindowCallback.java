/*
 * Starts a countdown once the image has loaded: the label shows 2 at once, 1 after 1000 ms and 0
 * after 2000 ms, then JumpOverTask closes the window at 3000 ms. A failed load closes the window
 * at once.
 */
package com.tencent.ysdk.module.ad;

import android.os.Handler;

class AdWindowCallback implements AdImageLoader.ImageLoadListener {
    final AdWindow window;

    AdWindowCallback(AdWindow adWindow) {
        window = adWindow;
    }

    @Override
    public void onLoaded() {
        // 开始3秒倒计时
        window.skipView.setText("跳过 " + 2);

        // 3秒后执行
        Handler mHandler = new Handler();
        mHandler.postDelayed(new JumpOverTask(this), 3000);

        // 倒计时显示
        mHandler.postDelayed(new SkipCountdownZeroTask(this), 2000);
        mHandler.postDelayed(new SkipCountdownOneTask(this), 1000);
    }

    @Override
    public void onFailed() {
        window.removeWindow();
    }
}
