/*
 * Runs on the worker thread started by SharePanelView.loadLogo. It downloads the logo from a URL
 * built from the YSDK_URL config value and getQqAppId(), then caches the bitmap on the panel and
 * posts a LogoApplier to the bbs button.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;

import java.io.InputStream;
import java.net.URL;

class LogoLoader implements Runnable {

    final SharePanelView panel;

    LogoLoader(SharePanelView panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(Config.readConfig("YSDK_URL", "") + "/iconshare/query_icon_logo/?appid=" + YsdkManager.getInstance().getQqAppId());
            Bitmap logoBitmap;
            try (InputStream input = url.openStream()) {
                logoBitmap = BitmapFactory.decodeStream(input);
            }
            // A null bitmap from an undecodable response, or any exception, leaves the current
            // icon unchanged.
            if (logoBitmap != null) {
                panel.logoBitmap = logoBitmap;
                panel.bbsButton.post(new LogoApplier(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
