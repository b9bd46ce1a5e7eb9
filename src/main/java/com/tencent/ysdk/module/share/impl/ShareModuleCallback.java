/*
 * Module-level ShareCallBack that first forwards each outcome to the callback the game registered
 * and then reports statistics. Shares that ShareReporter.isUrlShare accepts are reported through
 * ShareReporter, with status 0 for success and -1 for cancel or error. All other shares are
 * reported as a share-panel stat. That stat is built from the module's lastShareRet, not from the
 * ret passed in.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.icon.impl.IconStatReporter;
import com.tencent.ysdk.module.share.ShareCallBack;

import java.util.HashMap;

class ShareModuleCallback
        implements ShareCallBack {
    final ShareModule module;

    @Override
    public void onCancel(ShareRet ret) {
        // A missing user callback is only logged; the statistics below are still reported.
        if (this.module.userShareCallback != null) {
            this.module.userShareCallback.onCancel(ret);
        } else {
            Logger.error("YSDK_SHARE", "Share Call Back not reg!");
        }
        if (ShareReporter.isUrlShare(ret)) {
            ShareReporter.reportShareStatus(-1, ret.url, ret.shareType, String.valueOf(ret.retCode), ret.retMsg);
            return;
        }
        // The try covers the lastShareRet lookups: if lastShareRet or its shareType is null, the
        // exception is caught and printed, and no stat is sent.
        try {
            HashMap params = new HashMap();
            params.put("shareChannel", this.module.lastShareRet.shareType.name());
            params.put("isScreenCap", String.valueOf(this.module.lastShareRet.isFromCap));
            params.put("extInfo", this.module.lastShareRet.extInfo);
            // The event name, 0 and "click" are the same for all three outcomes; only shareResult
            // tells them apart.
            params.put("shareResult", "CANCEL");
            IconStatReporter.reportUserStat("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ShareRet ret) {
        if (this.module.userShareCallback != null) {
            this.module.userShareCallback.onError(ret);
        } else {
            Logger.error("YSDK_SHARE", "Share Call Back not reg!");
        }
        if (ShareReporter.isUrlShare(ret)) {
            ShareReporter.reportShareStatus(-1, ret.url, ret.shareType, String.valueOf(ret.retCode), ret.retMsg);
            return;
        }
        try {
            HashMap params = new HashMap();
            params.put("shareChannel", this.module.lastShareRet.shareType.name());
            params.put("isScreenCap", String.valueOf(this.module.lastShareRet.isFromCap));
            params.put("extInfo", this.module.lastShareRet.extInfo);
            // For example, retCode 1001 with retMsg "no network" gives "Error code:1001 Error
            // msg:no network".
            String shareResult = "Error code:" + this.module.lastShareRet.retCode + " Error msg:" + this.module.lastShareRet.retMsg;
            params.put("shareResult", shareResult);
            IconStatReporter.reportUserStat("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(ShareRet ret) {
        // Only the success path logs the full ret before forwarding it.
        Logger.debug("YSDK_SHARE", ret.toString());
        if (this.module.userShareCallback != null) {
            this.module.userShareCallback.onSuccess(ret);
        } else {
            Logger.error("YSDK_SHARE", "Share Call Back not reg!");
        }
        if (ShareReporter.isUrlShare(ret)) {
            ShareReporter.reportShareStatus(0, ret.url, ret.shareType, String.valueOf(ret.retCode), ret.retMsg);
            return;
        }
        try {
            HashMap params = new HashMap();
            params.put("shareChannel", this.module.lastShareRet.shareType.name());
            params.put("shareResult", "SUCCESS");
            params.put("isScreenCap", String.valueOf(this.module.lastShareRet.isFromCap));
            params.put("extInfo", this.module.lastShareRet.extInfo);
            IconStatReporter.reportUserStat("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ShareModuleCallback(ShareModule module) {
        this.module = module;
    }
}
