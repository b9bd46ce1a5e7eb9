package com.tencent.ysdk.module.AntiAddiction.listener;

/**
 * 防沉迷窗口关闭回调
 *
 * EN：Register window close listener.
 */
public interface AntiRegisterWindowCloseListener
{
    /**
     * 关闭防沉迷窗口回调
     *
     * EN：Callback for closing the anti addiction window.
     */
    public void onWindowClose();
}
