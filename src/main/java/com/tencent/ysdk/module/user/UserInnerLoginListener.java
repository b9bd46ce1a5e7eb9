package com.tencent.ysdk.module.user;

/** A module of the SDK that hears each login result. */
public interface UserInnerLoginListener {
    /**
     * ret.flag equals eFlag.Succ on success; the modules here test it that way.
     */
    void OnLoginNotify(UserLoginRet ret);
}
