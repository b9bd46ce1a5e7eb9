/*
 * Defines what a platform login module offers: handling wakeup intents and activity results,
 * logging in and out, keeping login and launch records, setting the login listener and querying
 * user relations. FreeLoginUserModule implements it.
 */
package com.tencent.ysdk.module.user.impl;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

public interface UserLoginModule {

    WakeupRet handleIntent(Intent intent);

    void login();

    void setUserListener(UserListener userListener);

    void queryUserInfo(UserRelationListener userRelationListener);

    void loginWithLocalRecord(boolean loginUserChanged);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void logout();

    void loginWithLaunchRecord();

    UserLoginRet getLoginRecord();

    UserLoginRet getLaunchRecord();

    Object getPlatformObject();
}
