package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * 登录防沉迷回调接口
 *
 * EN：Login anti addict call back.
 */
public interface LoginAntiAddictCallBack
{
    /**
     * 执行instruction
     *
     * EN：Execute instruction.
     * @param antiAddictRet The instruction to execute.
     * @see com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet
     */
    void onExecuteInstruction(AntiAddictRet antiAddictRet);

    /**
     * 实名注册
     *
     * EN：Register real name.
     */
    void onRegisterRealName();

    /**
     * 调起登录
     *
     * EN：Request login.
     * @param redirectVisitorType The redirection of visitors.
     */
    void onRequestLogin(int redirectVisitorType);

    /**
     * 游客登录
     *
     * EN：Visitor login.
     */
    void onVisitorLogin();
}
