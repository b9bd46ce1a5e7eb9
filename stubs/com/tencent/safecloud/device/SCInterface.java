/*
 * One shared instance holds the state: startWithAppId must succeed first, generatorToken then sets
 * the token to the Md5Util hash of the app id and Android id, and requestDeviceId and
 * checkAuthentDevice work from that token until clearCache empties it. The URLs, domains and log
 * flag are stored and never read.
 */
package com.tencent.safecloud.device;

import android.content.Context;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.safecloud.device.openlib.DeviceConfig;
import com.tencent.safecloud.device.openlib.IVendorCallback;
import com.tencent.safecloud.device.openlib.SCCallback;
import com.tencent.safecloud.device.openlib.SCFPCallback;
import com.tencent.safecloud.device.openlib.SCInter;
import com.tencent.ysdk.libware.crypto.Md5Util;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device-fingerprint SDK (outside code, not to be had here). It makes the
 * device's token on this machine from the app id and the device's Android id, with no server and
 * no native library, and reports that no vendor OAID exists.
 */
public class SCInterface implements SCInter {
    public static final SCInterface instance = new SCInterface();

    private String appId;
    private String token = "";
    private String serverUrl = "";
    private String deviceUrl = "";
    private List<String> domains = Arrays.asList();
    private boolean logEnable;

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    @Override
    public void setServerUrl(String url) {
        serverUrl = url;
    }

    @Override
    public void setDeviceUrl(String url) {
        deviceUrl = url;
    }

    @Override
    public int startWithAppId(Context context, String id) {
        if (id == null || id.isEmpty()) {
            return DeviceConfig.ERR_ILLEGAL_ARG;
        }
        appId = id;
        return DeviceConfig.F_OK;
    }

    @Override
    public int generatorToken(Context context, SCCallback callback) {
        return generatorToken(context, callback, 0);
    }

    @Override
    public int generatorToken(Context context, SCCallback callback, long timeout) {
        if (appId == null) {
            callback.onFail(DeviceConfig.ERR_NOT_INIT);
            return DeviceConfig.ERR_NOT_INIT;
        }
        token = Md5Util.getStringMd5(appId + ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        callback.onSuccess();
        return DeviceConfig.F_OK;
    }

    @Override
    public String getToken() {
        return token;
    }

    /** There is no vendor OAID service on this device. */
    @Override
    public int getDeviceId(Context context, IVendorCallback callback) {
        callback.onResult(false, "");
        return DeviceConfig.F_OK;
    }

    @Override
    public int checkAuthentDevice(Context context, String checkToken) {
        if (checkToken == null || checkToken.isEmpty()) {
            return DeviceConfig.ERR_CHECK_TOKEN_NULL;
        }
        return checkToken.equals(token) ? DeviceConfig.F_OK : DeviceConfig.ERR_CHECK_TOKEN;
    }

    @Override
    public void startSensorListen(Context context) {
    }

    @Override
    public int requestDeviceId(Context context, String key, SCFPCallback callback) {
        if (token.isEmpty()) {
            callback.onFail(DeviceConfig.ERR_CHECK_NO_TOKEN);
            return DeviceConfig.ERR_CHECK_NO_TOKEN;
        }
        callback.onSuccess(Md5Util.getStringMd5(key + ":" + token));
        return DeviceConfig.F_OK;
    }

    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }

    @Override
    public void clearCache(Context context, SCCallback callback) {
        token = "";
        callback.onSuccess();
    }

    @Override
    public void setTouchEvent(View view, MotionEvent event, Context context) {
    }

    @Override
    public void setDomains(String... list) {
        domains = Arrays.asList(list);
    }

    @Override
    public void setDomains(Context context, String... list) {
        setDomains(list);
    }

    @Override
    public String getIP() {
        return "127.0.0.1";
    }
}
