/*
 * Tracks, per user and icon, the newest red-point timestamp seen, in preferences keyed by the open
 * id followed by the icon id. needShowRedPoint compares a given timestamp with the stored one.
 * updateRedPointState records a newer timestamp and turns the icon's feature and visibility off.
 */
package com.tencent.ysdk.module.icon.impl;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.libware.util.PreferenceUtil;
import com.tencent.ysdk.module.icon.IconVisibilityHelper;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconUtil;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

public class RedPointManager
{
    public static String tag = "ICON_RedPointMgr";

    public static void updateRedPointState(String iconId, String timestamp)
    {
        Log.d(tag, "state Update iconID:" + iconId + " ts:" + timestamp);

        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        String openId = record.open_id;

        if ((TextUtils.isEmpty(openId)) || (TextUtils.isEmpty(iconId)) || (TextUtils.isEmpty(timestamp)))
        {
            Log.e(tag, "param is Empty !");
            return;
        }

        String keyId = openId + iconId;

        // Stores only a newer timestamp, so the saved value never goes backwards.
        if (needShowRedPoint(iconId, timestamp)) {
            PreferenceUtil.put(keyId, timestamp);
        }
        // Runs even when the timestamp was not newer.
        ImmersiveIconUtil.setFeatureEnabled(iconId, false);
        IconVisibilityHelper.setVisible(iconId, false);
    }

    public static boolean needShowRedPoint(String iconId, String timestamp)
    {
        Log.d(tag, "Check need Show RedPoint:");

        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        String openId = record.open_id;

        if ((TextUtils.isEmpty(openId)) || (TextUtils.isEmpty(iconId)) || (TextUtils.isEmpty(timestamp)))
        {
            Log.e(tag, "param is Empty !");
            return false;
        }

        String keyId = openId + iconId;

        // A missing entry reads as "0", so any positive timestamp shows the point for a new user
        // or icon.
        String sTs = (String)PreferenceUtil.get(keyId, "0");

        Long localVersion = Long.parseLong(sTs);

        Long version = Long.valueOf(timestamp);

        // Example: stored "100" and timestamp "150" give true, while an equal or smaller timestamp
        // gives false. A non-numeric value makes parsing throw NumberFormatException.
        boolean needShow = version > localVersion;

        Log.d(tag, "iconID:" + iconId + " ts:" + timestamp + " needShow" + String.valueOf(needShow));

        return needShow;
    }
}
