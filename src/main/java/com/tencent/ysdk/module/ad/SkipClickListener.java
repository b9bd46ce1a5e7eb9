/*
 * Closes the ad window when the skip label is tapped; later timer calls to removeWindow then find
 * the window already detached.
 */
package com.tencent.ysdk.module.ad;

import android.view.View;

/**
 * "跳过"的监听接口
 *
 */
class SkipClickListener implements View.OnClickListener {
    final AdWindow window;

    SkipClickListener(AdWindow adWindow) {
        window = adWindow;
    }

    @Override
    public void onClick(View view) {
        window.removeWindow();
    }
}
