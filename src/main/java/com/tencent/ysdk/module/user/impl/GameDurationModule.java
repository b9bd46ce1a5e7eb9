/*
 * Reports how long the game has been running. Each execute measures the seconds since this object
 * was created and picks the next interval from that. It then sends a YSDK_Game_GameTime event
 * carrying the current login record's platform and open ID.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.task.ScheduledTask;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/*
 * 用于记录游戏在线时间
 */
public class GameDurationModule extends ScheduledTask {

    private long durationSeconds = 0;//游戏在线时间（秒）
    private long loginTime = System.currentTimeMillis()/1000;//游戏登陆时间

    /**
     * getInterval returns this, so the value that execute sets decides the next period; it starts
     * at 1.
     */
    private int reportLevel = 1;//上报间隔，超过10分钟后变为5
    public GameDurationModule() {
        super("YSDKDuration");
    }

    @Override
    public int getInterval() {
        return reportLevel;
    }

    @Override
    protected int getFirstDelay() {
        return 1;
    }

    @Override
    public void execute() {
        durationSeconds = System.currentTimeMillis() / 1000 - loginTime;

        // Below 600 seconds the interval stays 1, and from 600 on it becomes 5; for example, 700
        // seconds gives 5.
        if (durationSeconds < 60 * 10) {//小于10分钟
            reportLevel = 1;
        } else {//超过10分钟
            reportLevel = 5;
        }

        Logger.info("YSDKDuration", "Game time Duration :" + durationSeconds);

        Map<String, String> extra = new HashMap<String, String>();
        extra.put("gameType", String.valueOf(5));
        extra.put("gameTime", String.valueOf(durationSeconds));
        extra.put("localTime", String.valueOf(loginTime));

        UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();

        StatReporter.reportEvent("YSDK_Game_GameTime", 0,"", userLoginRet.platform, userLoginRet.open_id, extra, System.currentTimeMillis(),false);
    }

}
