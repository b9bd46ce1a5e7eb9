/*
 * Handles the server reply to an uploaded share image for QQ. When ret is 0, it forwards the
 * returned image URL to the QQ friend or QZone sender, chosen by channel, and reports success.
 * Otherwise it reports the error code and message. In both cases the given file is marked for
 * deletion at exit and the module's fromCapture flag is cleared.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.share.icon.IconShareResponse;

import java.io.File;

class QQShareResponseCallback
        implements ResponseCallback {
    @Override
    public void onResponse(Object result) {
        Logger.debug(result.toString());
        // The cast assumes the request produced an IconShareResponse; any other result type throws
        // ClassCastException before anything is reported.
        IconShareResponse response = (IconShareResponse) result;
        if (response.ret == 0) {
            this.module.reportShareEvent(0, "0", "", "request QQ success");
            // A channel other than QQFriend or QZone sends nothing here, but it still gets both
            // success reports.
            if (this.shareChannel == ShareRet.ShareChannel.QQFriend) {
                this.module.qqShareSender.shareQQImage(response.imageUrl, this.title, this.description);
            } else if (this.shareChannel == ShareRet.ShareChannel.QZone) {
                this.module.qqShareSender.shareQzoneImage(response.imageUrl, this.title, this.description);
            }
            this.module.reportShareEvent(0, "0", "", "requestQQ");
        } else {
            Logger.info("share get bad response");
            this.module.reportShareEvent(-1, String.valueOf(response.errorCode), response.errorMsg, "requestQQ");
        }
        this.file.deleteOnExit();
        this.module.fromCapture = false;
    }

    QQShareResponseCallback(ShareModule module, ShareRet.ShareChannel shareChannel, String title, String description, File file) {
        this.module = module;
        this.shareChannel = shareChannel;
        this.title = title;
        this.description = description;
        this.file = file;
    }

    final ShareModule module;

    final ShareRet.ShareChannel shareChannel;

    final String title;
    final String description;
    final File file;
}
