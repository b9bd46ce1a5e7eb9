/*
 * Captures the screen off the main thread through the module's screenCapturer. Back on the main
 * thread, it opens the captured-image share with the app name as the title. A capture that throws
 * is logged and yields null, which onPostExecute logs as an error before stopping without
 * reporting or sharing.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.icon.impl.IconStatReporter;

class ScreenCaptureTask extends AsyncTask {
    final ShareModule module;

    protected Bitmap captureScreen(Object... params) {
        try {
            Bitmap bitmap = module.screenCapturer.capture();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_SHARE", "获取屏幕Bitmap异常");
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return captureScreen(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result == null || !(result instanceof Bitmap)) {
            Logger.error("YSDK_SHARE", "截屏功能异常，未能截取屏幕图像，请参考Wiki以及YSDK Demo处理截屏&分享模块");
            return;
        }
        IconStatReporter.reportUserStat("YSDK_Icon_CAPTURE_CLICK", 0, "click", null);
        // fromCapture is set before shareCapturedImage runs; the QQ and WeChat response callbacks
        // set it back to false later in the share flow.
        module.fromCapture = true;
        module.shareCapturedImage((Bitmap) result, ApkUtils.getAppName(YsdkManager.getInstance().getContext()), "游戏截图", module.fromCapture, "SDKcaptureImg");
    }

    ScreenCaptureTask(ShareModule module) {
        super();
        this.module = module;
    }
}
