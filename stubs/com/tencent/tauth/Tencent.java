package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.ysdk.libware.crypto.Md5Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ sign-in and share SDK (a sign-in service, not rebuilt). It signs in one
 * user of the app id on this device, with tokens made here, and takes share calls. Each call
 * succeeds unless a test's own call of {@link #setNextResult} asked for a cancel or an error.
 */
public class Tencent {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    private static int nextResult = RESULT_OK;
    /** The share requests taken, for a run to show. */
    public static final List<Bundle> shares = new ArrayList<Bundle>();

    private final String appId;
    private final Context context;
    private String openId = "";
    private String accessToken = "";
    private long expiresAt;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** A test's own call: the next sign-in or share answers this result. */
    public static void setNextResult(int result) {
        nextResult = result;
    }

    private static int takeResult() {
        int result = nextResult;
        nextResult = RESULT_OK;
        return result;
    }

    private static boolean answerFailure(IUiListener listener, int result) {
        if (result == RESULT_CANCEL) {
            listener.onCancel();
            return true;
        }
        if (result == RESULT_ERROR) {
            listener.onError(new UiError(-6, "qq error", "the stand-in was asked to fail"));
            return true;
        }
        return false;
    }

    public String getAppId() {
        return appId;
    }

    /** Signs the device's user in: answers openid, access_token, pay_token, pf, pfkey and expires_in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // The listener is answered before login returns. The real SDK answers only after its
        // sign-in screen closes, through the activity's result.
        if (answerFailure(listener, takeResult())) {
            return 0;
        }
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        openId = Md5Util.getStringMd5("qq:" + appId + ":" + androidId).toUpperCase();
        accessToken = Md5Util.getStringMd5("access:" + openId + ":" + System.currentTimeMillis());
        expiresAt = System.currentTimeMillis() + 90L * 24 * 3600 * 1000;
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("openid", openId);
            json.put("access_token", accessToken);
            json.put("pay_token", Md5Util.getStringMd5("pay:" + accessToken));
            json.put("pf", "desktop_m_qq-10000144-android-2002-");
            json.put("pfkey", Md5Util.getStringMd5("pfkey:" + openId));
            json.put("expires_in", String.valueOf((expiresAt - System.currentTimeMillis()) / 1000));
            listener.onComplete(json);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.toString(), ""));
        }
        return 0;
    }

    public void logout(Context ctx) {
        openId = "";
        accessToken = "";
        expiresAt = 0;
    }

    public boolean isSessionValid() {
        return accessToken.length() > 0 && System.currentTimeMillis() < expiresAt;
    }

    public void setOpenId(String id) {
        openId = id;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token == null ? "" : token;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
        } catch (Exception e) {
            expiresAt = 0;
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        // Also answered at once, unlike the real SDK, which answers after its share screen closes.
        if (answerFailure(listener, takeResult())) {
            return;
        }
        shares.add(params);
        listener.onComplete(new JSONObject());
    }
}
