/*
 * Reports play time to the anti-addiction judge-timing service on a schedule. The task is named
 * "YSDKGameDuration" and first runs with no delay, then repeats every 5 units of whatever interval
 * ScheduledTask uses. Each run takes the seconds since the previous run and resets the mark. It
 * then sends a JudgeTimingRequest built from the current login record. The listener does two jobs:
 * it supplies the context string and it receives the response.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.task.ScheduledTask;
import com.tencent.ysdk.module.AntiAddiction.impl.params.JudgeTimingParams;
import com.tencent.ysdk.module.AntiAddiction.impl.request.JudgeTimingRequest;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

public class AntiAddictDurationTask extends ScheduledTask {

    private long startTime = 0L;
    private AntiAddictModule.JudgeTimingListener listener;
    private boolean isVisitor;

    public AntiAddictDurationTask(AntiAddictModule.JudgeTimingListener listener, boolean isVisitor) {
        super("YSDKGameDuration");
        // startTime holds whole seconds, so the first report measures from when the task is built
        // rather than from its first run.
        startTime = System.currentTimeMillis() / 1000;
        this.listener = listener;
        this.isVisitor = isVisitor;
    }

    @Override
    public int getInterval() {
        return 5;
    }

    @Override
    protected int getFirstDelay() {
        return 0;
    }

    @Override
    public void execute() {
        int duration = getElapsedSeconds();
        // The mark is reset right after measuring, so each report covers only the span since the
        // one before it.
        startTime = System.currentTimeMillis() / 1000;
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        JudgeTimingParams params = new JudgeTimingParams();
        params.factType = 12;
        params.platform = ePlatform.getEnum(ret.platform);
        params.openId = ret.open_id;
        params.duration = duration;
        params.context = listener.getContext();
        // A visitor sends 1 and anyone else sends 0, so the params default of -1 never leaves this
        // task.
        params.visitorSwitch = isVisitor ? 1 : 0;
        JudgeTimingRequest request = new JudgeTimingRequest(params, listener);
        RequestDispatcher.getInstance().send(request);
    }

    // seconds since the last report, capped at five minutes
    public int getElapsedSeconds() {
        // Example: startTime 1000 and now 1400 give 400, which the cap cuts to 300; a difference
        // below the cap, or a negative one, is returned unchanged.
        int deltaSec = (int) (System.currentTimeMillis() / 1000 - startTime);
        if (deltaSec >= 5 * 60) {
            return 5 * 60;
        }
        return deltaSec;
    }
}
