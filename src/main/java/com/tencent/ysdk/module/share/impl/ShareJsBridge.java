/*
 * Lets JavaScript in a web page start URL shares to QQ friend, QZone, WeChat friend and WeChat
 * timeline, and sends the result back to the page. Each share call first stores the page's
 * callback id, request code, request URL and bridge callback. It then reads the share fields from
 * the URI query, registers its own ShareCallBack with ShareApi and calls the matching ShareApi URL
 * share. When ShareApi reports cancel, error or success, the stored callback gets one JSON reply
 * and the pending ids are cleared. All of it is inert when the YSDK_H5SHARE_SWITCH switch is off.
 */
package com.tencent.ysdk.module.share.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.web.jsbridge.JsBridgeCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsBridge {
    /**
     * Evaluated once, when the single instance is built, so a later change to the switch is not
     * seen by this object.
     */
    public boolean enabled = Config.isSwitchEnabled("YSDK_H5SHARE_SWITCH", true);
    private ShareApi shareApi;
    private JsShareCallback callback;
    private static ShareJsBridge instance;
    /**
     * The pending fields describe a single outstanding request; a new share before the result
     * arrives overwrites them, so only the latest page request gets an answer.
     */
    private String pendingJsCallbackId;
    private String pendingRequestId;
    private int pendingRequestCode;
    private JsBridgeCallback pendingBridgeCallback;

    /**
     * Parsed from the latest request's query string; a parameter missing from the URI becomes null
     * and is passed on to ShareApi as null.
     */
    private String thumbUrl;
    private String pageUrl;
    private String title;
    private String description;
    private String extInfo;

    /**
     * When disabled, shareApi and callback stay null. Every share method returns through
     * prepareShare before touching them.
     */
    private ShareJsBridge() {
        if (enabled) {
            Logger.info("ShareJSBManager", "ShareJSBManager is enable");
            this.shareApi = ShareApi.getInstance();
            this.callback = new JsShareCallback();
        } else {
            Logger.info("ShareJSBManager", "ShareJSBManager is closed");
        }
    }

    /**
     * synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized ShareJsBridge getInstance() {
        if (instance == null) {
            instance = new ShareJsBridge();
        }
        return instance;
    }

    /**
     * It runs from JsShareCallback and locks the same instance as the share methods, so a reply
     * cannot interleave with storing a new request.
     */
    private synchronized void sendShareResult(ShareRet ret) {
        if (pendingBridgeCallback == null) {
            return;
        }
        // Missing ids mean no request is waiting, for example a second report for a share already
        // answered, and the report is dropped.
        if (TextUtils.isEmpty(pendingJsCallbackId) || TextUtils.isEmpty(pendingRequestId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A JSONException leaves the object with only the keys put before it, and that partial
        // JSON is still sent.
        try {
            jsonObject.put("shareType", ret.shareType.name());
            jsonObject.put("isFromCap", ret.isFromCap);
            jsonObject.put("retCode", ret.retCode);
            jsonObject.put("extInfo", ret.extInfo);
            jsonObject.put("retMsg", ret.retMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pendingBridgeCallback.response(pendingJsCallbackId, pendingRequestCode, pendingRequestId, jsonObject.toString());
        // Clearing the ids makes each request get at most one reply.
        pendingJsCallbackId = null;
        pendingRequestCode = 0;
        pendingRequestId = null;
    }

    /**
     * Returns false only when the switch is off. Otherwise it overwrites the pending request and
     * the share fields, then registers the callback. uri must not be null, since its query
     * parameters are read.
     */
    private boolean prepareShare(String callbackId, String url, int requestCode, Uri uri,
                                 JsBridgeCallback callback) {
        if (!isEnabled()) {
            return false;
        }
        this.pendingJsCallbackId = callbackId;
        this.pendingRequestCode = requestCode;
        // The request URL is stored as the request id that is echoed back in the reply.
        this.pendingRequestId = url;
        this.pendingBridgeCallback = callback;

        thumbUrl = uri.getQueryParameter("thumbURL");
        pageUrl = uri.getQueryParameter("pageURL");
        title = uri.getQueryParameter("title");
        description = uri.getQueryParameter("description");
        extInfo = uri.getQueryParameter("extInfo");

        // Registration happens on every share, just before the ShareApi call, so this bridge's
        // callback is in place when the share starts.
        this.shareApi.regShareCallBack(this.callback);
        return true;
    }

    private boolean isEnabled() {
        if (!enabled) {
            Logger.error("ShareJSBManager is closed ,set Config Enable first.");
        }
        return enabled;
    }

    public synchronized void shareToQQFriend(JsBridgeCallback callback, Uri uri, int requestCode,
                                             String url, String callbackId) {
        if (!prepareShare(callbackId, url, requestCode, uri, callback)) {
            return;
        }
        this.shareApi.shareURLToQQFriend(thumbUrl, pageUrl, title, description, extInfo);
    }

    public synchronized void shareToQzone(JsBridgeCallback callback, Uri uri, int requestCode,
                                          String url, String callbackId) {
        if (!prepareShare(callbackId, url, requestCode, uri, callback)) {
            return;
        }
        this.shareApi.shareURLToQZone(thumbUrl, pageUrl, title, description, extInfo);
    }

    public synchronized void shareToWXFriend(JsBridgeCallback callback, Uri uri, int requestCode,
                                             String url, String callbackId) {
        if (!prepareShare(callbackId, url, requestCode, uri, callback)) {
            return;
        }
        this.shareApi.shareURLToWXFriend(thumbUrl, pageUrl, title, description, extInfo);
    }

    public synchronized void shareToWXTimeline(JsBridgeCallback callback, Uri uri, int requestCode,
                                               String url, String callbackId) {
        if (!prepareShare(callbackId, url, requestCode, uri, callback)) {
            return;
        }
        this.shareApi.shareURLToWXTimeline(thumbUrl, pageUrl, title, description, extInfo);
    }

    /**
     * All three outcomes take the same path; the page tells them apart by retCode and retMsg in
     * the JSON.
     */
    private class JsShareCallback implements ShareCallBack {
        @Override
        public void onCancel(ShareRet ret) {
            sendShareResult(ret);
        }

        @Override
        public void onError(ShareRet ret) {
            sendShareResult(ret);
        }

        @Override
        public void onSuccess(ShareRet ret) {
            sendShareResult(ret);
        }
    }
}
