/*
 * Entry points of the device service: setting server, device and domain endpoints, starting with
 * an app id, generating, reading and checking tokens, requesting device ids through callbacks,
 * clearing the cache and passing in sensor and touch input.
 */
package com.tencent.safecloud.device.openlib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface SCInter {
    void setServerUrl(String url);

    void setDeviceUrl(String url);

    int getDeviceId(Context context, IVendorCallback callback);

    int startWithAppId(Context context, String appId);

    int generatorToken(Context context, SCCallback callback);

    String getToken();

    /**
     * Same as the two-argument generatorToken, with a timeout value added.
     */
    int generatorToken(Context context, SCCallback callback, long timeout);

    int checkAuthentDevice(Context context, String token);

    void startSensorListen(Context context);

    int requestDeviceId(Context context, String key, SCFPCallback callback);

    String getSDKVersion();

    void clearCache(Context context, SCCallback callback);

    void setTouchEvent(View view, MotionEvent event, Context context);

    void setDomains(String... domains);

    /**
     * Same as setDomains(String...) with a Context supplied.
     */
    void setDomains(Context context, String... domains);

    String getIP();
}
