package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * 防沉迷业务逻辑处理回调
 *
 * EN：Anti addict listener.
 */
public interface AntiAddictListener
{
    /**
     * 防沉迷限时提示回调
     *
     * EN：Time limit notification.
     * @param ret The ret of tips.
     */
    public void onTimeLimitNotify(AntiAddictRet ret);

    /**
     * 防沉迷限时登出回调
     *
     * EN：Login limit notification.
     * @param ret The ret of tips.
     */
    public void onLoginLimitNotify(AntiAddictRet ret);
}
