/*
 * Schedules repeated automatic logins, and each execute asks UserApi for an auto login.
 * getInterval turns the YSDK_LOGIN_INTERVAL setting into a period clamped to 10..90. getFirstDelay
 * turns YSDK_NEXT_LOGIN_INTERVAL into the first delay by comparing it with the interval that
 * getInterval stored.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.task.ScheduledTask;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.user.UserApi;

//自动登录模块
public class AutoLoginModule extends ScheduledTask {

    //默认30，最小10，最大90
    private int autoLoginInterval = 0;

    public AutoLoginModule() {
        super("YSDKAutoLogin");
    }

    @Override
    public int getInterval() {
        String intervalStr = Config.readConfig("YSDK_LOGIN_INTERVAL", "");

        if (StringUtils.isEmpty(intervalStr)) {//未设置
            autoLoginInterval = 30;
        } else {
            // Non-numeric text such as "abc" falls to the catch and gives 30; "120" gives 90 and
            // "3" gives 10.
            try {
                int interval = Integer.parseInt(intervalStr);
                if (interval > 90) {//使用最大值
                    autoLoginInterval = 90;
                } else if (interval < 10) {//使用最小值
                    autoLoginInterval = 10;
                } else {
                    autoLoginInterval = interval;
                }

            } catch (Exception e) {
                e.printStackTrace();
                autoLoginInterval = 30;
            }
        }

        return autoLoginInterval;
    }

    //读取配置的下次登录间隔
    @Override
    protected int getFirstDelay() {
        int nextLoginTime = Config.readConfig("YSDK_NEXT_LOGIN_INTERVAL", 5);

        // Example with a stored interval of 30: a setting of 40 gives 15, 20 gives 10 and 0 gives
        // 1, while 5 is kept and also becomes the stored interval.
        if (nextLoginTime > autoLoginInterval) {//超过登录间隔时取其一半
            nextLoginTime = autoLoginInterval / 2;
        } else if (nextLoginTime > 10) {
            nextLoginTime = 10;
        } else if (nextLoginTime < 1) {
            nextLoginTime = 1;
        } else {
            autoLoginInterval = nextLoginTime;
        }

        Logger.info("nextLoginTime" + nextLoginTime);
        return nextLoginTime;
    }

    @Override
    public void execute() {
        Logger.info("YSDK UserModule", "auto login！");
        UserApi.getInstance().autoLogin();
    }
}
