/*
 * Receives the message-box login response from RequestDispatcher, stores its messages on the login
 * listener, and wakes the command looper to apply them.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxResponse;
import com.tencent.ysdk.module.pay.PayApi;

class MsgBoxResponseCallback implements ResponseCallback {
    final MsgBoxManager.MsgBoxLoginListener loginListener;

    MsgBoxResponseCallback(MsgBoxManager.MsgBoxLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void onResponse(MsgBoxResponse response) {
        // Only ret 0 is accepted; other responses are logged and leave serverMessages unchanged.
        if (response.ret == 0) {
            loginListener.serverMessages = response.messages;

            // The pay config is pushed to PayApi only when payFlag is false.
            if (!response.payFlag) {
                PayApi.getInstance().getPayInterfaceImp().setPayConfig(response.payFlag, response.payConfig);
            }

            // Code 2 makes CommandHandler run flushShowCounts on looper 0, after serverMessages
            // has been set.
            loginListener.manager.commandHandler.sendEmptyMessage(2);
        } else {
            Logger.warn("YSDK MSGBOX", "get bad response");
        }
    }

    @Override
    public void onResponse(Object response) {
        onResponse((MsgBoxResponse) response);
    }
}
