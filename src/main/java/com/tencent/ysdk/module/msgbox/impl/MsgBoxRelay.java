/*
 * Sits between MsgBoxManager and the viewer. As the manager's sink it forwards each message to the
 * view, and as the view's lifecycle listener it receives onReady, which it ignores.
 */
package com.tencent.ysdk.module.msgbox.impl;

public class MsgBoxRelay implements MsgBoxContracts.MsgBoxLifecycle, MsgBoxManager.MsgBoxSink {
    private MsgBoxContracts.MsgBoxView view;

    public MsgBoxRelay(MsgBoxContracts.MsgBoxView view) {
        this.view = view;
        // The viewer calls onReady immediately during this registration.
        this.view.setLifecycleListener(this);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void showMessage(MsgBoxMessage message) {
        view.showMessage(message);
    }
}
