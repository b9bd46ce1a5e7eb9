/*
 * Forwards a login request from the web window to the game's LoginAntiAddictCallBack, passing
 * along the visitor login state captured when the window opened. If the callback is null, the
 * request does nothing.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.web.browser.WebWindow;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;

class LoginRequestCallback implements WebWindow.LoginRequestListener {

    final AntiAddictMessageHandler handler;
    
    final LoginAntiAddictCallBack callBack;

    final int requestType;
    
    LoginRequestCallback(AntiAddictMessageHandler handler, LoginAntiAddictCallBack callBack, int requestType) {
        this.handler = handler;
        this.callBack = callBack;
        this.requestType = requestType;
    }
    
    @Override
    public void onLoginRequest() {
        if (callBack != null) {
            callBack.onRequestLogin(requestType);
        }
    }
}
