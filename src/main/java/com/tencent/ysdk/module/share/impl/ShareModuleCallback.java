package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.icon.impl.IconStatReporter;
import com.tencent.ysdk.module.share.ShareCallBack;

import java.util.HashMap;

/**
 * Forwards each result to the app's registered callback, then reports it. URL shares go to
 * UrlShareReporter; all other shares are reported as share-panel stats.
 */
class ShareModuleCallback
        implements ShareCallBack {
    final ShareModule module;

    @Override
    public void onCancel(ShareRet paramShareRet) {
        if (this.module.userShareCallback != null) {
            this.module.userShareCallback.onCancel(paramShareRet);
        } else {
            // With no app callback registered, the result is still reported; only the app's
            // notification is skipped.
            Logger.error("YSDK_SHARE", "Share Call Back not reg!");
        }
        if (ShareReporter.isUrlShare(paramShareRet)) {
            // Cancel is reported with status -1, the same status as an error.
            ShareReporter.reportShareStatus(-1, paramShareRet.url, paramShareRet.shareType, String.valueOf(paramShareRet.retCode), paramShareRet.retMsg);
            return;
        }
        try {
            // The stats fields come from module.lastShareRet, not from the result passed in. The
            // try block keeps a null lastShareRet or shareType from throwing out of the callback.
            HashMap localHashMap = new HashMap();
            localHashMap.put("shareChannel", this.module.lastShareRet.shareType.name());
            localHashMap.put("isScreenCap", String.valueOf(this.module.lastShareRet.isFromCap));
            localHashMap.put("extInfo", this.module.lastShareRet.extInfo);
            localHashMap.put("shareResult", "CANCEL");
            IconStatReporter.reportUserStat("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", localHashMap);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onError(ShareRet paramShareRet) {
        if (this.module.userShareCallback != null) {
            this.module.userShareCallback.onError(paramShareRet);
        } else {
            Logger.error("YSDK_SHARE", "Share Call Back not reg!");
        }
        if (ShareReporter.isUrlShare(paramShareRet)) {
            ShareReporter.reportShareStatus(-1, paramShareRet.url, paramShareRet.shareType, String.valueOf(paramShareRet.retCode), paramShareRet.retMsg);
            return;
        }
        try {
            HashMap localHashMap = new HashMap();
            localHashMap.put("shareChannel", this.module.lastShareRet.shareType.name());
            localHashMap.put("isScreenCap", String.valueOf(this.module.lastShareRet.isFromCap));
            localHashMap.put("extInfo", this.module.lastShareRet.extInfo);
            // The code and message also come from lastShareRet, so they describe the last recorded
            // share.
            String str = "Error code:" + this.module.lastShareRet.retCode + " Error msg:" + this.module.lastShareRet.retMsg;
            localHashMap.put("shareResult", str);
            IconStatReporter.reportUserStat("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", localHashMap);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onSuccess(ShareRet paramShareRet) {
        // Only success results are written to the debug log.
        Logger.debug("YSDK_SHARE", paramShareRet.toString());
        if (this.module.userShareCallback != null) {
            this.module.userShareCallback.onSuccess(paramShareRet);
        } else {
            Logger.error("YSDK_SHARE", "Share Call Back not reg!");
        }
        if (ShareReporter.isUrlShare(paramShareRet)) {
            // Success is the only case reported with status 0.
            ShareReporter.reportShareStatus(0, paramShareRet.url, paramShareRet.shareType, String.valueOf(paramShareRet.retCode), paramShareRet.retMsg);
            return;
        }
        try {
            HashMap localHashMap = new HashMap();
            localHashMap.put("shareChannel", this.module.lastShareRet.shareType.name());
            localHashMap.put("shareResult", "SUCCESS");
            localHashMap.put("isScreenCap", String.valueOf(this.module.lastShareRet.isFromCap));
            localHashMap.put("extInfo", this.module.lastShareRet.extInfo);
            IconStatReporter.reportUserStat("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", localHashMap);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    ShareModuleCallback(ShareModule paramShareModule) {
        this.module = paramShareModule;
    }
}
