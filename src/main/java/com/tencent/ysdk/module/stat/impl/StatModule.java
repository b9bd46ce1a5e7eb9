/*
 * Sends events to the Beacon UserAction library and mirrors each one to a second tunnel. init
 * reads the app key and channel from YsdkManager and checks a config switch. Only when the switch
 * is on does it set up Beacon, register the tunnel and install a login listener that sets the
 * user's open_id as the Beacon user ID. After a disabled init, report calls only log a warning and
 * return false.
 */
package com.tencent.ysdk.module.stat.impl;

import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.TunnelInfo;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.verification.VerificationManager;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

public class StatModule extends BaseModule implements EventReporter {
    public static final String TAG = "YSDK SModule";
    public static final String TUNNEL_APPKEY = "YOUR_TUNNEL_APPKEY";

    private Context context = null;
    private String appKey = null;
    private String channelId = null;
    /**
     * Starts true, so reports made before init still go to UserAction. init overwrites it from the
     * config switch.
     */
    private boolean enabled = true;

    public StatModule() {
        this.name = "stat";
    }

    @Override
    public String getDeviceId() {
        // Returns an empty string when the lookup throws.
        String deviceid = "";
        try {
            deviceid = DeviceIdUtils.getDeviceId(YsdkManager.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceid;
    }

    @Override
    public boolean reportEvent(String eventName, Map defaultParam, boolean realTimeStat) {
        // Shortcut that marks the event as successful, with no cost or average time and no
        // separate event parameters.
        return reportEventFull(eventName, true, -1, -1, defaultParam, null, realTimeStat);
    }

    @Override
    public boolean reportEventFull(String eventName, boolean success, long costTime, long averageTime, Map params, Map eventParams, boolean realTimeStat) {
        boolean ret = false;
        if (enabled) {
            try {
                if (YsdkManager.getInstance().isDebugEnabled()) {
                    StringBuilder debugString = new StringBuilder();
                    debugString.append("eventName:" + eventName);
                    debugString.append(";elapse:" + costTime);

                    if (params != null) {
                        // Keys and values are cast to String. A non-String entry throws
                        // ClassCastException, which the catch below swallows, cutting the debug
                        // line short.
                        for (Object o : params.entrySet()) {
                            Map.Entry entry = (Map.Entry) o;
                            debugString.append(";Key = " + (String) entry.getKey() + ", Value = " + (String) entry.getValue());
                        }
                    }
                    Logger.info(TAG, debugString.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (YsdkManager.getInstance().isDebugEnabled()) {
                Logger.info(TAG, "reportEvent: commonparams " + params);
            }

            // The return value reflects only the UserAction call; the result of the tunnel send is
            // not checked.
            ret = UserAction.onUserAction(eventName, success, costTime, averageTime, params, realTimeStat);
            sendToTunnel(eventName, success, costTime, averageTime, params, eventParams, realTimeStat);
        } else {
            Logger.warn(TAG, "beacon module is closed!");
        }
        return ret;
    }

    private void sendToTunnel(String eventName, boolean success, long costTime, long averageTime, Map params, Map eventParams, boolean realTimeStat) {
        // The tunnel copy strips YSDK_ and ysdk from the name, so YSDK_System_Launch is sent as
        // System_Launch.
        UserAction.onUserActionToTunnel(TUNNEL_APPKEY, eventName.replace("YSDK_", "").replace("ysdk", ""), success, costTime, averageTime, params, realTimeStat, false);
    }

    @Override
    public void init() {
        super.init();
        context = YsdkManager.getInstance().getContext();
        appKey = YsdkManager.getInstance().getQqAppId();
        channelId = YsdkManager.getInstance().getChannelId();

        enabled = Config.isSwitchEnabled("YSDK_BEACON_SWITCH", true);
        // Returning here skips Beacon setup, tunnel registration and the login listener, and
        // leaves reportEventFull in its disabled branch.
        if (!enabled) {
            Logger.warn(TAG, "stat module is closed!");
            return;
        }

        VerificationManager.verify();

        if (YsdkManager.getInstance().isDebugEnabled()) {
            UserAction.setLogAble(true, true);
        } else {
            UserAction.setLogAble(false, false);
        }

        // 初始化
        UserAction.initUserAction(context);
        // Beacon is initialised before the key, channel and tunnel are set. A failed setAppKey is
        // only logged, and setup continues.
        try {
            // 设置appkey
            UserAction.setAppKey(appKey);
        } catch (Exception e) {
            Logger.info(TAG, "UserAction setAppKey error");
            e.printStackTrace();
        }
        UserAction.setChannelID(channelId);
        // 设置监听器
        UserApi.setUserInnerLoginListener(new LoginListener());
        UserAction.registerTunnel(new TunnelInfo(TUNNEL_APPKEY));

        Logger.info(TAG, "Beacon: " + UserAction.getQIMEI());
    }

    private class LoginListener implements UserInnerLoginListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // Every login notification logs the QIMEI. The user ID is set only for a non-null
            // result while the module is enabled.
            Logger.info(TAG, "Beacon: QIMEI=" + UserAction.getQIMEI());
            if (ret != null) {
                if (enabled) {
                    UserAction.setUserID(ret.open_id);
                } else {
                    Logger.warn(TAG, "beacon module is closed!");
                }

            }
        }
    }
}
