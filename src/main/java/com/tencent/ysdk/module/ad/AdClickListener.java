/*
 * Handles a tap on the ad image: it opens the window's click URL through ExternalLauncher in the
 * current activity, reports a click event with that URL, then closes the ad window.
 */
package com.tencent.ysdk.module.ad;

import android.view.View;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;


/**
 * 点击打开图片链接的监听器
 *
 */
class AdClickListener implements View.OnClickListener {
    final AdWindow window;

    AdClickListener(AdWindow adWindow) {
        window = adWindow;
    }

    @Override
    public void onClick(View view) {
        ExternalLauncher.openWebPage(YsdkManager.getInstance().getActivity(), window.clickUrl, 2);
        //执行点击 上报
        AdReporter.reportWithLoginRecord("YSDK_AD_CLICK_AD", 0, window.clickUrl, null);
        window.removeWindow();
    }
}
