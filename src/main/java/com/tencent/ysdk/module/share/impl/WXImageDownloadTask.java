/*
 * Second step of a WeChat or BBS image share after the server accepted the upload. It downloads
 * the returned image URL to a file in the background. On the main thread it then passes that file
 * to the BBS loader or to the WeChat friend or timeline sender, chosen by the parent's channel. A
 * failed download is reported and leaves file null, so nothing is shared.
 */
package com.tencent.ysdk.module.share.impl;

import android.os.AsyncTask;

import com.tencent.ysdk.module.share.icon.IconShareResponse;

import java.io.File;
import java.io.IOException;

class WXImageDownloadTask extends AsyncTask {
    protected File download(Object... params) {
        try {
            // The downloaded file is kept in the field rather than returned; doInBackground yields
            // null and onPostExecute reads the field instead.
            file = parent.module.downloadImage(response.imageUrl);
            parent.module.reportShareEvent(0, "0", "", "requestWX_Download_Image");
        } catch (IOException e) {
            e.printStackTrace();
            parent.module.reportShareEvent(-1, "-1", "downloadImageError", "requestWX_Download_Image");
        }
        // This marks parent.file, the file given to the response callback, for deletion at exit,
        // not the file just downloaded.
        parent.file.deleteOnExit();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The file must still exist on disk, not just be non-null, before any sender gets it.
        if (file != null && file.exists()) {
            if (parent.shareChannel == ShareRet.ShareChannel.BBS) {
                parent.module.bbsShareSender.load(file, parent.title, parent.description, "http://qzs.qq.com/open/mobile/community/index.html#/edit?posttag=103&screenshot=1");
            } else if (parent.shareChannel == ShareRet.ShareChannel.WXFriend) {
                parent.module.wxShareSender.shareImageToFriend(file, parent.title, parent.description);
            } else if (parent.shareChannel == ShareRet.ShareChannel.WXTimeLine) {
                parent.module.wxShareSender.shareImageToTimeline(file, parent.title, parent.description);
            }
        }
    }

    WXImageDownloadTask(WXShareResponseCallback parent, IconShareResponse response) {
        super();
        this.parent = parent;
        this.response = response;
    }

    final WXShareResponseCallback parent;
    final IconShareResponse response;
    File file;
}
