/*
 * Funnels message-box events into StatReporter. Push events add pushId and loadH5, and user events
 * add the current login's platform and open id. Every path ends in reportEvent, which adds
 * msg_version and the current time.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.module.msgbox.MsgBoxApi;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class MsgBoxStats {
    public static void reportEvent(String eventId, int succ, String info, int platform, String openId, Map extraParams) {
        // A null map is replaced so the version can always be added; a map passed in is changed in
        // place.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }

        String msgboxVersion = MsgBoxApi.getInstance().getVersion();
        extraParams.put("msg_version", msgboxVersion);
        StatReporter.reportEvent(eventId, succ, info, platform, openId, extraParams, System.currentTimeMillis(), true);
    }

    public static void reportPushEvent(String eventId, int succ, String info, String pushId, String pushLoadH5) {
        HashMap extraParams = new HashMap();
        extraParams.put("pushId", pushId);
        extraParams.put("loadH5", pushLoadH5);
        reportUserEvent(eventId, succ, info, extraParams);
    }

    public static void reportUserEvent(String eventId, int succ, String info, Map extraParams) {
        // The login record is read at report time, so events carry whichever user is logged in
        // then.
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        int platform = loginRet.platform;
        String openId = loginRet.open_id;
        reportEvent(eventId, succ, info, platform, openId, extraParams);
    }
}
