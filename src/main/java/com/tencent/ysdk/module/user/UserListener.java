package com.tencent.ysdk.module.user;

/** The game's listener for login, wake-up and user-info results. */
public interface UserListener extends UserRelationListener {
    /**
     * PlatformUserModule also calls this for every failure, so check ret.flag before reading
     * tokens.
     */
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
