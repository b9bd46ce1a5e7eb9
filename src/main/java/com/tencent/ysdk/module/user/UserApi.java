/*
 * Funnels every login path into onLoginResult. The platform modules are created on demand and
 * given relay as their listener, and so is the sandbox's FreeLoginManager; relay passes their
 * login notifications on. onLoginResult updates the record, reports a stat event, and tells the
 * inner listeners synchronously before posting to the game's listener. The record lives in memory
 * and as JSON in SharedPreferences, and getLoginRecord reloads it lazily after a restart. The
 * platform, pf and channel getters all read from it. Launch intents and activity results are
 * dispatched to the modules here.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.module.sandbox.SandboxConfig;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.impl.UserLoginModule;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;
import com.tencent.ysdk.module.user.impl.guest.GuestLoginManager;
import com.tencent.ysdk.module.user.impl.qq.QQUserModule;
import com.tencent.ysdk.module.user.impl.wx.WXUserModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user core: logins through the QQ, WeChat and guest modules (free login in the sandbox), the
 * login record kept across restarts, the SDK's own login listeners and the game's UserListener,
 * which hears each result on the main thread after the record is stored.
 */
public class UserApi {
    private static final String TAG = "YSDK_USER";
    private static final String PREFS = "YSDK_USER";
    private static final String KEY_RECORD = "login_record";
    private static volatile UserApi instance;
    /**
     * Static and copy-on-write, so a registration arriving while onLoginResult iterates does not
     * disturb that loop.
     */
    private static final List<UserInnerLoginListener> innerListeners = new CopyOnWriteArrayList<UserInnerLoginListener>();
    /**
     * Filled lazily by module(); only platforms asked for so far are present, and they are the
     * only ones onActivityResult and switchUser consult.
     */
    private final Map<ePlatform, UserLoginModule> modules = new EnumMap<ePlatform, UserLoginModule>(ePlatform.class);
    private UserListener userListener;
    /**
     * Null means not yet loaded or logged out; getLoginRecord fills it from storage on demand.
     */
    private UserLoginRet loginRecord;

    /**
     * Every module gets this as its listener. Login results go to onLoginResult, wake-ups are
     * posted to the main thread for the game, and relation notifications are dropped.
     */
    private final UserListener relay = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            onLoginResult(ret);
        }

        @Override
        public void OnWakeupNotify(final WakeupRet ret) {
            TaskExecutor.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (userListener != null) {
                        userListener.OnWakeupNotify(ret);
                    }
                }
            });
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
        }
    };

    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    /** Every registered listener hears each login. */
    public static void setUserInnerLoginListener(UserInnerLoginListener listener) {
        // Null and already-registered listeners (by equals) are ignored, and there is no way to
        // remove one.
        if (listener != null && !innerListeners.contains(listener)) {
            innerListeners.add(listener);
        }
    }

    public void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * Synchronized so two threads cannot build two modules for one platform. Only QQ, WX and Guest
     * get a module, with Guest reusing GuestLoginManager's instance. Any other platform, null
     * included, yields null and is not cached.
     */
    private synchronized UserLoginModule module(ePlatform platform) {
        UserLoginModule module = modules.get(platform);
        if (module == null) {
            if (platform == ePlatform.QQ) {
                module = new QQUserModule();
            } else if (platform == ePlatform.WX) {
                module = new WXUserModule();
            } else if (platform == ePlatform.Guest) {
                module = GuestLoginManager.getInstance();
            } else {
                return null;
            }
            module.setUserListener(relay);
            modules.put(platform, module);
        }
        return module;
    }

    public void login(ePlatform platform) {
        // In sandbox login mode no platform module is touched; the free login manager only
        // receives the listener and platform here.
        if (SandboxConfig.isLogin()) {
            FreeLoginManager.getInstance().setListener(relay);
            FreeLoginManager.getInstance().setPlatform(platform);
            return;
        }
        UserLoginModule module = module(platform);
        if (module == null) {
            // This failure goes through onLoginResult like a real result, and its Error flag
            // leaves the stored record as it was.
            onLoginResult(failure(platform, eFlag.Error, "platform not supported: " + platform));
            return;
        }
        module.login();
    }

    /** Logs in again with the stored record while its token lasts. */
    public void autoLogin() {
        UserLoginRet record = getLoginRecord();
        UserLoginModule module = module(ePlatform.getEnum(record.platform));
        // Only a Succ record on QQ, WX or Guest leads to a module login. Anything else is answered
        // with Login_TokenInvalid, which makes onLoginResult clear the stored record.
        if (module == null || record.flag != eFlag.Succ) {
            onLoginResult(failure(ePlatform.getEnum(record.platform), eFlag.Login_TokenInvalid, "no login record"));
            return;
        }
        module.loginWithLocalRecord(false);
    }

    public void logout() {
        UserLoginRet record = getLoginRecord();
        UserLoginModule module = module(ePlatform.getEnum(record.platform));
        if (module != null) {
            module.logout();
        }
        if (SandboxConfig.isLogin()) {
            FreeLoginManager.getInstance().logout();
        }
        // The record is cleared last, after the module and free login logouts, and no listener is
        // told.
        storeRecord(null);
    }

    public boolean switchUser(boolean useLaunchRecord) {
        UserLoginRet record = getLoginRecord();
        UserLoginModule module = module(ePlatform.getEnum(record.platform));
        // The first created module, in enum order, that holds a launch record wins: the current
        // user is logged out, then that module logs in from its record. False means no module had
        // one and nothing changed.
        if (useLaunchRecord) {
            for (UserLoginModule m : modules.values()) {
                if (m.getLaunchRecord() != null) {
                    logout();
                    m.loginWithLaunchRecord();
                    return true;
                }
            }
            return false;
        }
        // Without a launch record this only logs out, and only when the current platform has a
        // module; true is answered either way.
        if (module != null) {
            logout();
        }
        return true;
    }

    /** Hands a login result to the listeners later, as a fresh login's result would come. */
    public void notifyLoginAsync(final UserLoginRet ret) {
        // onLoginResult itself runs on the main thread, so storing, reporting and the inner
        // listeners all happen there.
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                onLoginResult(ret);
            }
        });
    }

    private static UserLoginRet failure(ePlatform platform, int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = flag;
        ret.msg = msg;
        // A null platform is recorded as 0.
        ret.platform = platform == null ? 0 : platform.val();
        return ret;
    }

    private void onLoginResult(final UserLoginRet ret) {
        // Only Succ stores the record. Token-invalid and user-logout clear it, and any other flag
        // leaves the previous record in place.
        if (ret.flag == eFlag.Succ) {
            storeRecord(ret);
        } else if (ret.flag == eFlag.Login_TokenInvalid || ret.flag == eFlag.Login_User_Logout) {
            storeRecord(null);
        }
        StatReporter.reportEvent("YSDK_User_Login_" + ePlatform.getEnum(ret.platform).platformStr(), ret.flag, ret.msg,
                ret.platform, ret.open_id, null, 0, true);
        for (UserInnerLoginListener listener : innerListeners) {
            try {
                // Each inner listener gets its own UserLoginRet built from ret. A listener that
                // throws is logged, and the rest still hear the result.
                listener.OnLoginNotify(new UserLoginRet(ret));
            } catch (Exception e) {
                Logger.error(TAG, "inner login listener failed: " + e);
            }
        }
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return YsdkManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void storeRecord(UserLoginRet ret) {
        // The memory record is set before the write, so getLoginRecord sees it at once even though
        // apply writes in the background.
        loginRecord = ret == null ? null : new UserLoginRet(ret);
        SharedPreferences.Editor editor = prefs().edit();
        if (ret == null) {
            editor.remove(KEY_RECORD);
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("platform", ret.platform);
                json.put("open_id", ret.open_id);
                json.put("pf", ret.pf);
                json.put("pf_key", ret.pf_key);
                json.put("reg_channel", ret.getRegChannel());
                JSONArray tokens = new JSONArray();
                // Each token keeps its type, value and expiration, the same three keys
                // getLoginRecord reads back.
                for (UserToken token : ret.token) {
                    tokens.put(new JSONObject().put("type", token.type).put("value", token.value).put("expiration", token.expiration));
                }
                json.put("token", tokens);
                editor.putString(KEY_RECORD, json.toString());
            } catch (Exception e) {
                Logger.error(TAG, "record not stored: " + e);
            }
        }
        editor.apply();
    }

    /**
     * The current login record, read back from storage after a restart; in sandbox login mode the
     * free login's, with the cloud token as the platform's access token. Never null.
     */
    public synchronized UserLoginRet getLoginRecord() {
        if (SandboxConfig.isLogin()) {
            // Sandbox login mode bypasses the stored record entirely.
            return new UserLoginRet(FreeLoginManager.getInstance().getLoginRecord());
        }
        // Storage is read only while nothing is cached and a context exists; after logout the key
        // is gone, so the cache stays null.
        if (loginRecord == null && YsdkManager.getInstance().getContext() != null) {
            String stored = prefs().getString(KEY_RECORD, "");
            if (stored.length() > 0) {
                try {
                    JSONObject json = new JSONObject(stored);
                    UserLoginRet ret = new UserLoginRet();
                    // Only successful logins are ever stored, so a restored record is marked Succ
                    // with ret 0.
                    ret.ret = 0;
                    ret.flag = eFlag.Succ;
                    ret.platform = json.getInt("platform");
                    ret.open_id = json.getString("open_id");
                    ret.pf = json.optString("pf");
                    ret.pf_key = json.optString("pf_key");
                    ret.setRegChannel(json.optString("reg_channel"));
                    JSONArray tokens = json.getJSONArray("token");
                    for (int i = 0; i < tokens.length(); i++) {
                        JSONObject t = tokens.getJSONObject(i);
                        ret.token.add(new UserToken(t.getInt("type"), t.getString("value"), t.getLong("expiration")));
                    }
                    loginRecord = ret;
                } catch (Exception e) {
                    // A missing key or bad JSON leaves the cache null, so the caller gets an empty
                    // record.
                    Logger.error(TAG, "stored record unreadable: " + e);
                }
            }
        }
        // Callers get a new UserLoginRet built from the cache, not the cached object itself.
        return loginRecord == null ? new UserLoginRet() : new UserLoginRet(loginRecord);
    }

    public ePlatform getLoginPlatform() {
        return ePlatform.getEnum(getLoginRecord().platform);
    }

    public String getRegisterChannelId() {
        return getLoginRecord().getRegChannel();
    }

    public String getPf() {
        return getLoginRecord().pf;
    }

    public String getPfKey() {
        return getLoginRecord().pf_key;
    }

    public void queryUserInfo(ePlatform platform, final UserRelationListener listener) {
        UserLoginModule module = module(platform);
        // Wraps the caller's listener so the answer, including the unsupported-platform one below,
        // lands on the main thread; a null listener is tolerated.
        UserRelationListener answer = new UserRelationListener() {
            @Override
            public void OnRelationNotify(final UserRelationRet ret) {
                TaskExecutor.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnRelationNotify(ret);
                        }
                    }
                });
            }
        };
        if (module == null) {
            answer.OnRelationNotify(new UserRelationRet(0, 1, eFlag.Error, "platform not supported"));
            return;
        }
        module.queryUserInfo(answer);
    }

    /** A launch by the QQ, WeChat or store app: sign-in answers and wake-ups. */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String platform = intent.getStringExtra("platform");
        for (ePlatform p : new ePlatform[]{ePlatform.WX, ePlatform.QQ}) {
            // WeChat's answers carry no platform extra; a wake-up goes to its own platform's module alone.
            if ((p == ePlatform.WX && platform == null) || p.platformStr().equals(platform)) {
                // module(p) is non-null here because only WX and QQ are tried. A returned wake-up
                // is relayed only when the extra names this platform, and relaying it ends the
                // loop.
                WakeupRet wakeup = module(p).handleIntent(intent);
                if (wakeup != null && (p.platformStr().equals(platform))) {
                    relay.OnWakeupNotify(wakeup);
                    // A wake-up flagged Wakeup_YSDKLogining is followed at once by a login from
                    // that module's launch record.
                    if (wakeup.flag == eFlag.Wakeup_YSDKLogining) {
                        module(p).loginWithLaunchRecord();
                    }
                    return;
                }
            }
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first module that claims the result stops the search; the free login manager is
        // asked only if none does.
        for (UserLoginModule module : modules.values()) {
            if (module.handleActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return FreeLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resume and pause only log; no state changes.
     */
    public void onResume(Activity activity) {
        Logger.debug(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Logger.debug(TAG, "onPause");
    }
}
