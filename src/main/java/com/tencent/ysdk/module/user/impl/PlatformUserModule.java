/*
 * Gives each login platform the shared half of a login module: subclasses do the platform login
 * and name the token that decides whether a stored record is still usable, and every result goes
 * out through notifyLogin to the listener set by setUserListener. The stored record comes from
 * UserApi, while the launch record lives in this object: handleIntent fills it from an intent, and
 * loginWithLaunchRecord must come after that and uses it once. queryUserInfo checks the stored
 * record, sends a UserRequest and answers its own listener from the request callback.
 */
package com.tencent.ysdk.module.user.impl;

import android.content.Intent;

import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.AvatarCache;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * What the QQ, WeChat and guest logins share: the result to the listener, a login again from the
 * stored record while its token lasts, wake-ups by a launching intent and the user-info query.
 */
public abstract class PlatformUserModule implements UserLoginModule {
    /** Login types: a login the user started, one from the stored record, a guest's, a logout. */
    public static final int LOGIN_TYPE_USER = 0;
    public static final int LOGIN_TYPE_RECORD = 1;
    public static final int LOGIN_TYPE_GUEST = 2;
    public static final int LOGIN_TYPE_LOGOUT = 3;

    /**
     * platform.val() is the int id that results' platform fields are set to and compared with.
     */
    protected final ePlatform platform;
    /**
     * Null until setUserListener is called; results produced before that are dropped.
     */
    protected UserListener userListener;
    /**
     * Set by each wake-up that names a user, cleared when loginWithLaunchRecord uses it.
     */
    private UserLoginRet launchRecord;

    protected PlatformUserModule(ePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void setUserListener(UserListener listener) {
        userListener = listener;
    }

    protected void notifyLogin(UserLoginRet ret) {
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    /**
     * Builds a failed result with ret 1, the given flag and this module's platform id; a null
     * message becomes empty.
     */
    protected UserLoginRet failure(int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = flag;
        ret.msg = msg == null ? "" : msg;
        ret.platform = platform.val();
        return ret;
    }

    protected static boolean tokenAlive(UserLoginRet record, int tokenType) {
        UserToken token = record.getTokenByType(tokenType);
        // expiration is in seconds and the clock in milliseconds, so it is scaled by 1000: an
        // expiry of 5000 s is compared as 5,000,000 ms. A missing token or one with an empty value
        // is never alive.
        return token != null && token.value.length() > 0 && token.expiration * 1000 > System.currentTimeMillis();
    }

    /** The token type whose expiry decides whether the stored record may log in again. */
    protected abstract int sessionTokenType();

    @Override
    public void loginWithLocalRecord(boolean loginUserChanged) {
        UserLoginRet record = getLoginRecord();
        // All four must hold: same platform, a successful record, no user change reported by the
        // caller, and a live session token; any other case reports Login_TokenInvalid.
        if (record.platform == platform.val() && record.flag == eFlag.Succ && !loginUserChanged
                && tokenAlive(record, sessionTokenType())) {
            // The record from getLoginRecord is changed here and handed to the listener as it is.
            record.setLoginType(platform == ePlatform.Guest ? LOGIN_TYPE_GUEST : LOGIN_TYPE_RECORD);
            record.msg = "login with local record";
            notifyLogin(record);
        } else {
            notifyLogin(failure(eFlag.Login_TokenInvalid, "local record missing or expired"));
        }
    }

    @Override
    public UserLoginRet getLoginRecord() {
        return UserApi.getInstance().getLoginRecord();
    }

    /**
     * A launch from the platform's app names its signed-in user: the same user logs in with the
     * launch record, another user asks the game to choose, and with no record the game must log
     * in. An intent without a user is no wake-up.
     */
    @Override
    public WakeupRet handleIntent(Intent intent) {
        String openId = intent == null ? null : intent.getStringExtra("openid");
        // Returning null leaves any earlier launch record in place.
        if (openId == null || openId.length() == 0) {
            return null;
        }
        UserLoginRet launch = new UserLoginRet();
        launch.ret = 0;
        launch.flag = eFlag.Succ;
        launch.platform = platform.val();
        launch.open_id = openId;
        launch.pf = stringExtra(intent, "pf");
        launch.pf_key = stringExtra(intent, "pfkey");
        // No expiry is read from the intent, so each launch token gets 7200 seconds (two hours)
        // from now.
        long expiration = System.currentTimeMillis() / 1000 + 7200;
        // Only the access token's type follows the platform; pay and refresh tokens go under their
        // fixed types whenever the intent has them, and absent or empty extras add no token.
        addToken(launch, intent, "access_token", platform == ePlatform.WX ? UserToken.TYPE_WX_ACCESS : UserToken.TYPE_QQ_ACCESS, expiration);
        addToken(launch, intent, "pay_token", UserToken.TYPE_QQ_PAY, expiration);
        addToken(launch, intent, "refresh_token", UserToken.TYPE_WX_REFRESH, expiration);
        launchRecord = launch;

        WakeupRet wakeup = new WakeupRet();
        wakeup.platform = platform.val();
        wakeup.open_id = openId;
        wakeup.ret = 0;
        UserLoginRet record = getLoginRecord();
        // Example: with a stored QQ record for user A, a QQ wake-up for A gives
        // Wakeup_YSDKLogining; one for B, or one for A on WeChat, gives
        // Wakeup_NeedUserSelectAccount; with no successful record or an empty open id it is
        // Wakeup_NeedUserLogin.
        if (record.flag != eFlag.Succ || record.open_id.length() == 0) {
            wakeup.flag = eFlag.Wakeup_NeedUserLogin;
        } else if (record.platform == platform.val() && record.open_id.equals(openId)) {
            wakeup.flag = eFlag.Wakeup_YSDKLogining;
        } else {
            wakeup.flag = eFlag.Wakeup_NeedUserSelectAccount;
        }
        return wakeup;
    }

    private static String stringExtra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    private static void addToken(UserLoginRet ret, Intent intent, String key, int type, long expiration) {
        String value = intent.getStringExtra(key);
        if (value != null && value.length() > 0) {
            ret.token.add(new UserToken(type, value, expiration));
        }
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        return launchRecord;
    }

    /** Logs the user of the last wake-up in with the tokens the launch carried. */
    @Override
    public void loginWithLaunchRecord() {
        if (launchRecord == null) {
            notifyLogin(failure(eFlag.Wakeup_NeedUserLogin, "no launch record"));
            return;
        }
        // The listener gets a copy, and clearing launchRecord afterwards makes a second call fail
        // with Wakeup_NeedUserLogin until the next wake-up.
        UserLoginRet ret = new UserLoginRet(launchRecord);
        ret.setLoginType(LOGIN_TYPE_USER);
        ret.msg = "login with launch record";
        launchRecord = null;
        notifyLogin(ret);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Asks the server for the signed-in user's profile; its avatar URL fills the pictures. */
    @Override
    public void queryUserInfo(final UserRelationListener listener) {
        final UserLoginRet record = getLoginRecord();
        // A user of another platform counts as not logged in here, and no request is sent.
        if (record.flag != eFlag.Succ || record.platform != platform.val()) {
            listener.OnRelationNotify(new UserRelationRet(platform.val(), 1, eFlag.Login_TokenInvalid, "not logged in"));
            return;
        }
        // getAccessToken picks the WeChat or QQ access token by the record's platform; the value
        // is URL-encoded before it joins the query.
        String query = "access_token=" + UrlUtils.encode(record.getAccessToken());
        RequestDispatcher.getInstance().send(new UserRequest("/relation/userinfo", query, platform, record.open_id,
                new ResponseCallback<UserRequest.Response>() {
                    @Override
                    public void onResponse(UserRequest.Response response) {
                        // A failed request and a reply without JSON both report
                        // Relation_RelationNoPerson with the response's message.
                        if (response.ret != 0 || response.json == null) {
                            listener.OnRelationNotify(new UserRelationRet(platform.val(), 1, eFlag.Relation_RelationNoPerson,
                                    response.msg));
                            return;
                        }
                        JsonData json = response.json;
                        PersonAvatarInfo person = new PersonAvatarInfo();
                        person.openId = record.open_id;
                        // user_id falls back to the open id when the reply lacks it.
                        person.userId = json.optString("user_id", record.open_id);
                        person.nickName = json.optString("nickname");
                        person.gender = json.optString("gender");
                        person.province = json.optString("province");
                        person.city = json.optString("city");
                        person.country = json.optString("country");
                        person.setAvatar(platform, json.optString("picture"));
                        // The cache is keyed by open id and takes the middle-size picture as
                        // setAvatar left it.
                        AvatarCache.getInstance().setAvatarInfo(record.open_id, person.nickName, person.pictureMiddle);
                        UserRelationRet ret = new UserRelationRet(platform.val(), 0, eFlag.Succ, "success");
                        ret.persons.add(person);
                        listener.OnRelationNotify(ret);
                    }
                }));
    }

    @Override
    public Object getPlatformObject() {
        return null;
    }
}
