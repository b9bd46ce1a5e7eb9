/*
 * Keeps the free-login state and fronts the module registered as user_free_login. setLoginInfo
 * stores the login JSON and extracts the cloud user ID and token. setListener registers the game's
 * callback, and setPlatform starts login on the module. The manager is itself the module's
 * listener, so each result has the chosen platform stamped on it before it reaches the game. Every
 * module call is skipped when no module was found.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.UserLoginModule;

import org.json.JSONException;
import org.json.JSONObject;

@YSDKSupportVersion("1.3.3")
public class FreeLoginManager implements UserListener {

    /**
     * Set once in getInstance. It is null when no user_free_login module exists or that module is
     * not a UserLoginModule.
     */
    private UserLoginModule userModule;//具体的调用模块

    private UserListener listener;

    private String loginInfo;
    private ePlatform platform;//接入平台
    private String cloudUserId;//云端id
    private String cloudToken;//云端token

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FreeLoginManager instance;

    private FreeLoginManager() {
    }

    public static FreeLoginManager getInstance() {
        if (instance == null) {
            synchronized (FreeLoginManager.class) {
                if (instance == null) {
                    // The module is bound before the instance is published, so callers never see
                    // the instance without its module.
                    FreeLoginManager loginManager = new FreeLoginManager();

                    ModuleManager moduleManager = ModuleManager.getInstance();
                    if (moduleManager != null) {
                        BaseModule baseModule = moduleManager.getModule("user_free_login");
                        if (baseModule != null && baseModule instanceof UserLoginModule) {
                            loginManager.userModule = (UserLoginModule) baseModule;
                        }
                    }
                    instance = loginManager;
                }
            }
        }

        return instance;
    }

    /**
     * 设置接入平台并发起登录
     *
     * @param platform 游戏的接入平台
     */
    public void setPlatform(ePlatform platform) {
        this.platform = platform;

        if (userModule != null) {
            userModule.login();
        }
    }

    /**
     * 初始化listener
     *
     * @param listener 游戏的登陆回调
     */
    public void setListener(UserListener listener) {
        this.listener = listener;

        if (userModule != null) {
            // The module gets this manager, not the game's listener, so results pass through
            // OnLoginNotify. A result delivered before this call is not forwarded to the game.
            userModule.setUserListener(this);
        }
    }

    /**
     * 设置虚拟登陆信息
     *
     * @param loginInfo
     */
    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        // An empty or null value skips parsing and keeps the earlier IDs. optString gives empty
        // strings for missing keys, and malformed JSON is only logged.
        if (!StringUtils.isEmpty(loginInfo)) {
            try {
                JSONObject object = new JSONObject(loginInfo);
                cloudUserId = object.optString("cloudUserID");
                cloudToken = object.optString("cloudToken");
            } catch (JSONException e) {
                Logger.printException("sandbox", e);
            }
        }
    }

    public void loginWithLocalRecord(final boolean allowLocalLogin) {
        if (userModule != null) {
            userModule.loginWithLocalRecord(allowLocalLogin);
        }
    }


    public boolean isPlatformSupported(int platform) {

        // Example: with loginInfo set, any platform value except Guest's returns true; with
        // loginInfo empty, every value returns false.
        return !StringUtils.isEmpty(loginInfo) && platform != ePlatform.Guest.val();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (userModule != null) {
            return userModule.handleActivityResult(requestCode, resultCode, data);
        }

        return false;
    }

    public void login() {

        if (userModule != null) {
            // Delegates to loginWithLaunchRecord, not to the module's login; FreeLoginUserModule
            // only logs for that call.
            userModule.loginWithLaunchRecord();
        }
    }

    public void logout() {
        if (userModule != null) {
            userModule.logout();
        }
    }

    public UserLoginRet getLoginRecord() {

        if (userModule != null && platform != null) {
            // FreeLoginUserModule returns its stored record, so the edits below change that stored
            // object too.
            UserLoginRet loginRecord = userModule.getLoginRecord();
            loginRecord.platform = platform.val();

            // A token of type 6, if present, is retyped to 3 for WX and to 1 for any other
            // platform.
            int tokenType = 1;
            if (platform == ePlatform.WX) {
                tokenType = 3;
            }
            if (loginRecord.getTokenByType(6) != null) {
                loginRecord.getTokenByType(6).type = tokenType;
            }

            return loginRecord;
        } else {
            // Without a module or a platform set, a failure record with ret 1 and flag 1005 is
            // returned.
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 1005;
            return ret;
        }

    }


    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        if (userLoginRet != null && platform != null) {
            userLoginRet.platform = platform.val();
        }

        if (listener != null) {
            listener.OnLoginNotify(userLoginRet);
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        if (listener != null) {
            listener.OnWakeupNotify(wakeupRet);
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        if (listener != null) {
            listener.OnRelationNotify(userRelationRet);
        }
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public String getOfferId() {
        try {
            // Parses loginInfo again on each call; malformed JSON is logged and gives an empty
            // string.
            JSONObject object = new JSONObject(loginInfo);
            return object.optString("offerid");
        } catch (JSONException e) {
            Logger.printException("sandbox", e);
        }
        return "";
    }

    public String getCloudUserId() {
        return cloudUserId;
    }
}
