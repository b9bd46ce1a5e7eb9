/*
 * Runnable that logs the user out of the SDK. It first records a logout statistics event, then
 * calls the SDK logout, and finally builds a login result with the message "user logout" and hands
 * it to the user module, which notifies login listeners asynchronously.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.stat.StatTypes.StatAction;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

class LogoutTask implements Runnable {
    final BaseJsBridgeProxy proxy;

    LogoutTask(BaseJsBridgeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        StatReporter.reportLoginTypedEvent("YSDK_User_Logout", 0, "user logout", null, System.currentTimeMillis(), true, StatAction.Click, "");
        YSDKApi.logout();
        UserLoginRet userLoginRet = new UserLoginRet();
        userLoginRet.setLoginType(3);
        userLoginRet.ret = 1;
        userLoginRet.setLoginType(3);
        userLoginRet.flag = 3105;
        userLoginRet.msg = "user logout";
        // Sent only after YSDKApi.logout() has returned, so listeners are told about a logout that
        // has already been carried out.
        UserApi.getInstance().notifyLoginAsync(userLoginRet);
    }
}
