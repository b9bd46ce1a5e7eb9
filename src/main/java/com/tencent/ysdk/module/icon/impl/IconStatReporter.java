/*
 * Wraps the SDK stat reporter for icon events and adds an icon_version entry to every event map. A
 * null map is replaced by a new one; a map passed in gets the key put into it directly. reportStat
 * sends millisecond timestamps, while the click and float variants send seconds.
 */
package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.stat.StatTypes;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class IconStatReporter
{
    public static void reportStat(String errorCode, int errorMsg, String level, int platform, String eventId, Map mapInfo)
    {
        if (mapInfo == null) {
            mapInfo = new HashMap();
        }
        mapInfo.put("icon_version", IconApi.getInstance().getIconVersion());

        StatReporter.reportEvent(errorCode, errorMsg, level, platform, eventId, mapInfo, System.currentTimeMillis(), true);
    }

    /**
     * Fills in the platform from the login record and passes the login's open id as the eventId
     * argument of reportStat.
     */
    public static void reportUserStat(String errorCode, int errorMsg, String level, Map mapInfo)
    {
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        reportStat(errorCode, errorMsg, level, record.platform, record.open_id, mapInfo);
    }

    public static void reportClickStat(String errorCode, int errorMsg, String level, Map mapInfo, StatTypes.StatAction statAction, String source)
    {
        if (mapInfo == null) {
            mapInfo = new HashMap();
        }
        mapInfo.put("icon_version", IconApi.getInstance().getIconVersion());
        // Dividing by 1000 turns the millisecond clock into whole seconds, so 12345 ms becomes 12.
        StatReporter.reportLoginTypedEvent(errorCode, errorMsg, level, mapInfo, System.currentTimeMillis() / 1000L, true, statAction, source);
    }

    public static void reportFloatStat(String errorCode, int errorMsg, String level, Map mapInfo, StatTypes.StatPage statPage, String pageId, String sessionId, StatTypes.StatAction statAction, String source)
    {
        if (mapInfo == null) {
            mapInfo = new HashMap();
        }
        mapInfo.put("icon_version", IconApi.getInstance().getIconVersion());
        // Also sends seconds, and adds the page, page id and session id to the click-style
        // arguments.
        StatReporter.reportPageEvent(errorCode, errorMsg, level, mapInfo, System.currentTimeMillis() / 1000L, true, statPage, pageId, sessionId, statAction, source);
    }
}
