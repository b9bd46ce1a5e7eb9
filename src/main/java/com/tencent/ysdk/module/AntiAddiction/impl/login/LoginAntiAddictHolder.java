/*
 * Groups an anti-addiction result, parsed visitor-login data and the login callback so they can be
 * passed as one object; the constructor stores each argument as given, with no null checks.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.login;

import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public class LoginAntiAddictHolder
{
    public AntiAddictRet ret;

    public LoginAntiAddictCallBack callback;

    public VisitorLoginModel visitor;

    public LoginAntiAddictHolder(AntiAddictRet ret, VisitorLoginModel visitor, LoginAntiAddictCallBack callBack)
    {
        this.ret = ret;
        this.callback = callBack;
        this.visitor = visitor;
    }
}
