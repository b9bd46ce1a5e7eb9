/*
 * Receives X5 browser-kernel setup results from QbSdk. Whether or not view setup succeeds, it
 * tells BrowserLauncher that the kernel is ready.
 */
package com.tencent.ysdk.framework;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;

class TbsInitCallback implements QbSdk.PreInitCallback
{
    final YsdkManager owner;
    TbsInitCallback(YsdkManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onViewInitFinished(boolean success) {
        BrowserLauncher.onX5Ready();
    }

    @Override
    public void onCoreInitFinished() {}
}
