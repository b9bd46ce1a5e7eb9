/*
 * Fetches thumbnail bytes for a WeChat URL share in the background. It then sends the page URL
 * with those bytes through the module's WeChat sender, to a friend or to the timeline depending on
 * the channel. The download outcome is reported and kept in the data field, while doInBackground
 * returns null.
 */
package com.tencent.ysdk.module.share.impl;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

class WXUrlDownloadTask extends AsyncTask {

    protected File downloadBytes(Object[] params) {
        try {
            // url is the image to download; pageUrl, stored separately, is the link that gets
            // shared.
            data = module.downloadImageBytes(url);
            module.reportShareEvent(0, "0", "", "requestWX_Download_Image");
        } catch (IOException e) {
            e.printStackTrace();
            module.reportShareEvent(-1, "-1", "downloadImageError", "requestWX_Download_Image");
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadBytes(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A failed download leaves data null, so nothing is sent and only the error report
        // remains. A channel other than the two URL channels also sends nothing.
        if (data != null) {
            if (shareChannel == ShareRet.ShareChannel.WXFriendURL) {
                module.wxShareSender.shareWebpageToFriend(data, pageUrl, title, description);
            } else if (shareChannel == ShareRet.ShareChannel.WXTimeLineURL) {
                module.wxShareSender.shareWebpageToTimeline(data, pageUrl, title, description);
            }
        }
    }

    WXUrlDownloadTask(ShareModule module, String url, ShareRet.ShareChannel shareChannel, String pageUrl, String title, String description) {
        super();
        this.module = module;
        this.url = url;
        this.shareChannel = shareChannel;
        this.pageUrl = pageUrl;
        this.title = title;
        this.description = description;
    }

    final ShareModule module;
    final String url;
    final ShareRet.ShareChannel shareChannel;

    final String pageUrl;
    final String title;
    final String description;

    byte[] data;
}
