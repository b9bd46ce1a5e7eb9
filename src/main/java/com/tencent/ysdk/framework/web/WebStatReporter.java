/*
 * Builds stat parameter maps from a web page URL and sends them to StatReporter as login,
 * login-typed or page events for load start, load and preload duration, exposure and load errors.
 * buildParams reads scene, pushId and bussinessId from the URL text and derives a type from
 * whether the URL contains "alpha=0", unless the caller passes a type. reportLoadFinish records
 * the load result in the static loadFinishState; the reportExposure call that follows reads it
 * once and resets it. Methods that take noReport return without reporting when it is true.
 */
package com.tencent.ysdk.framework.web;

import android.text.TextUtils;

import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.stat.StatTypes.StatAction;
import com.tencent.ysdk.module.stat.StatTypes.StatPage;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebStatReporter {
    private static final String TYPE_SUNCLICKVIEW = "1";
    private static final String TYPE_WEBVIEW = "3";

    /**
     * -1 means no pending load result; reportLoadFinish sets 1 or 0, and only the next exposure
     * report carries it as loadFinish.
     */
    private static int loadFinishState = -1;

    /**
     * A null or empty URL gives "", a URL containing "alpha=0" gives "1", and any other URL gives
     * "3".
     */
    private static String getType(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        return param.contains("alpha=0") ? TYPE_SUNCLICKVIEW : TYPE_WEBVIEW;
    }

    private static Map buildParams(String url, String type) {
        // An explicit type wins; null makes the type come from the URL.
        String type1 = type == null ? getType(url) : type;
        String scene = getScene(url);
        String pushId = getPushId(url);
        String bussinessId = getBussinessId(url);
        Map params = new HashMap();
        params.put("type", type1);
        params.put("scene", scene);
        params.put("id", pushId);
        params.put("bussinessId", bussinessId);
        params.put("url", url);
        return params;
    }

    public static void reportLoadDuration(long duration, String loadUrl, String type) {
        onWebAction("ysdkMsgBoxLoadDuration", duration, buildParams(loadUrl, type));
    }

    public static void reportPreLoadDuration(long duration, String loadUrl, String type, boolean noReport) {
        if (noReport) {
            return;
        }
        Map map = buildParams(loadUrl, type);
        map.put("duration", String.valueOf(duration));
        // A new random UUID with its dashes removed gives a 32-character hex session id for each
        // preload report.
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        StatReporter.reportPageEvent("ysdkMsgBoxPreLoadDuration", 0, "", map, System.currentTimeMillis(), true, StatPage.PopWindow, (String) map.get("type"), sessionId, StatAction.Show,
                (String) map.get("type"));
    }

    public static void reportDuration(long time, String url, boolean noReport) {
        if (noReport) {
            return;
        }
        onWebAction("ysdkMsgBoxDuration", time, buildParams(url, null));
    }

    /**
     * closeType values above 4 are clamped, so 7 is reported as "4"; lower values, including
     * negatives, pass through unchanged.
     */
    public static void reportExposure(String url, int closeType, String type) {
        int loadFinish;
        if (closeType > 4) {
            closeType = 4;
        }
        Map map = buildParams(url, type);
        map.put("closeType", String.valueOf(closeType));
        if (loadFinishState != -1) {
            loadFinish = loadFinishState;
            map.put("loadFinish", String.valueOf(loadFinish));
            loadFinishState = -1;
        }
        StatReporter.reportLoginTypedEvent("ysdkMsgBoxExposure", 0, "", map, System.currentTimeMillis(), true, StatAction.Click, (String) map.get("type"));
    }

    private static void onWebAction(String action, long duration, Map params) {
        // Adds duration to the caller's map in place, as a decimal string, before sending it.
        params.put("duration", String.valueOf(duration));
        StatReporter.reportLoginEvent(action, 0, "", params, System.currentTimeMillis(), true);
    }

    public static void reportLoadError(String errorUrl, String errorCode, String errorType) {
        HashMap params = new HashMap();
        params.put("errorUrl", errorUrl);
        params.put("errorCode", errorCode);
        params.put("errorType", errorType);
        buildParams(errorUrl, null);
        StatReporter.reportLoginEvent("YSDK_WEBVIEW_LOAD_ERROR", 0, "", params, System.currentTimeMillis(), true);
    }

    public static void reportLoadFinish(String url, boolean noReport, int closeType, boolean finished) {
        if (noReport) {
            return;
        }
        // This must be set before reportExposure runs, so that the exposure report includes
        // loadFinish and then clears the state.
        loadFinishState = finished ? 1 : 0;
        reportExposure(url, closeType, null);
    }

    public static void reportLoadStart(String url, boolean noReport, String type) {
        if (noReport) {
            return;
        }
        StatReporter.reportLoginEvent("ysdkMsgBoxLoadStart", 0, "webview load start", buildParams(url, type), System.currentTimeMillis(), true);
    }

    private static String getScene(String host) {
        if (TextUtils.isEmpty(host) || !host.contains("scene=")) {
            return "";
        }
        return extractParam(host, "scene=");
    }

    /**
     * Returns the text after the first occurrence of key, up to the next '&' or the end; for
     * example, "h?scene=3&pushId=9" with "scene=" gives "3". Callers check that the key is present
     * first.
     */
    private static String extractParam(String host, String key) {
        int pos = key.length();
        String value = host.substring(host.indexOf(key) + pos);
        if (value.contains("&")) {
            value = value.substring(0, value.indexOf("&"));
        }
        return value;
    }

    public static String appendParams(String url, String pushId, String bussinessId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String separator = "&";
        if (!url.contains("?")) {
            separator = "?";
        }
        if (!url.contains("pushId=") && !TextUtils.isEmpty(pushId)) {
            url += (separator + "pushId=" + pushId);
            // After the first addition the URL has a query, so a later parameter must use '&'.
            separator = "&";
        }

        // Matches the bare text "bussinessId" without '=', so any occurrence of it stops the
        // parameter from being added.
        if (!url.contains("bussinessId")) {
            if (!TextUtils.isEmpty(bussinessId)) {
                url += (separator + "bussinessId=" + bussinessId);
            }
        }
        return url;
    }

    /**
     * Behaves like reportLoadDuration with a type taken from the URL, but reports nothing when
     * noReport is true.
     */
    public static void reportDuration2(long time, String url, boolean noReport) {
        if (noReport) {
            return;
        }
        reportLoadDuration(time, url, null);
    }

    private static String getPushId(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("pushId=")) {
                return extractParam(url, "pushId=");
            }
        }
        return "";
    }

    private static String getBussinessId(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("bussinessId=")) {
                return extractParam(url, "bussinessId=");
            }
        }
        return "";
    }
}
