/*
 * Sends share analytics events. reportShareStatus and reportChannelClick differ only in the event
 * code they pass to report. report puts the channel, URL and error fields into a map and adds the
 * platform and open id of the current login record.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;

public class ShareReporter {

    protected static void reportShareStatus(int playState, String iconUrl, ShareRet.ShareChannel channel, String errorCode, String errorDesc) {
        report("YSDK_H5_SHARE_URL_NATIVE_SHARE_STATUS", playState, iconUrl, channel, errorCode, errorDesc);
    }

    /**
     * True only for the four URL share channels; a null input gives false.
     */
    protected static boolean isUrlShare(ShareRet shareRet) {
        if (shareRet == null) {
            return false;
        }
        return shareRet.shareType == ShareRet.ShareChannel.WXTimeLineURL
                || shareRet.shareType == ShareRet.ShareChannel.WXFriendURL
                || shareRet.shareType == ShareRet.ShareChannel.QQFriendURL
                || shareRet.shareType == ShareRet.ShareChannel.QZoneURL;
    }

    protected static void reportChannelClick(int playState, String iconUrl, ShareRet.ShareChannel channel, String errorCode, String errorDesc) {
        report("YSDK_H5_SHARE_URL_NATIVE_CHANNEL_CLICK", playState, iconUrl, channel, errorCode, errorDesc);
    }

    /**
     * channel must be non-null, since name() is called on it. The login record is read again on
     * every call.
     */
    private static void report(String eventCode, int playState, String iconUrl, ShareRet.ShareChannel channel, String errorCode, String errorDesc) {
        HashMap eventDetail = new HashMap();
        eventDetail.put("shareChannel", channel.name());
        eventDetail.put("shareURL", iconUrl);
        eventDetail.put("errCode", errorCode);
        eventDetail.put("errMsg", errorDesc);

        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        StatReporter.reportEvent(eventCode, playState, "",
                loginRet.platform, loginRet.open_id,
                eventDetail, System.currentTimeMillis(), true);
    }

}
