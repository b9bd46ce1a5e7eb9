/*
 * Handles the server reply for a WeChat or BBS image share. When ret is 0, it starts
 * WXImageDownloadTask to fetch the returned image and reports success. Otherwise it reports the
 * error code and message. The file it was given is marked for deletion at exit in both cases.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.share.icon.IconShareResponse;

import java.io.File;

class WXShareResponseCallback
        implements ResponseCallback {

    @Override
    public void onResponse(Object result) {
        Logger.debug(result.toString());
        IconShareResponse response = (IconShareResponse) result;
        if (response.ret == 0) {
            // The download runs asynchronously, so the success report below is sent before the
            // image is fetched or shared.
            new WXImageDownloadTask(this, response).execute(new Object[0]);
            // fromCapture is cleared only on success here, while the QQ callback clears it on both
            // paths.
            this.module.fromCapture = false;
            this.module.reportShareEvent(0, "0", "", "requestWX");
        } else {
            Logger.info("share get bad response");
            this.module.reportShareEvent(-1, String.valueOf(response.errorCode), response.errorMsg, "requestWX");
        }
        this.file.deleteOnExit();
    }

    WXShareResponseCallback(ShareModule module, File file, ShareRet.ShareChannel channel, String title, String description) {
        this.module = module;
        this.file = file;
        this.shareChannel = channel;
        this.title = title;
        this.description = description;
    }

    final ShareModule module;

    final File file;

    final ShareRet.ShareChannel shareChannel;

    final String title;
    final String description;
}
