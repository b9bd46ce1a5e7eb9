/*
 * Process-wide entry to sharing: a lazily created singleton that forwards every call to one
 * ShareModule. That module is built on the first getInstance call and reads YsdkManager's context
 * and app ids as they are at that moment. It keeps them for as long as the singleton lives.
 * Results come back only through the ShareCallBack registered here, never as return values.
 */
package com.tencent.ysdk.module.share;

import android.content.Intent;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareModule;

/** The share module's entry. */
public class ShareApi {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ShareApi instance;
    private final ShareModule module;

    private ShareApi() {
        module = new ShareModule(YsdkManager.getInstance().getContext());
    }

    public static ShareApi getInstance() {
        if (instance == null) {
            synchronized (ShareApi.class) {
                if (instance == null) {
                    instance = new ShareApi();
                }
            }
        }
        return instance;
    }

    /**
     * One callback at a time; registering again replaces the previous one.
     */
    public void regShareCallBack(ShareCallBack callback) {
        module.regShareCallBack(callback);
    }

    /** The game's screen capturer, which a screenshot share captures with. */
    public void setScreenCapturer(IScreenImageCapturer capturer) {
        module.setScreenCapturer(capturer);
    }

    /** Captures the screen and shows the share panel. */
    public void shareScreenshot() {
        module.captureAndShare();
    }

    /**
     * extInfo is not sent to QQ or WeChat; it is stored on the share's ShareRet and comes back in
     * the callback.
     */
    public void shareURLToQQFriend(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        module.shareURLToQQFriend(thumbUrl, pageUrl, title, description, extInfo);
    }

    public void shareURLToQZone(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        module.shareURLToQZone(thumbUrl, pageUrl, title, description, extInfo);
    }

    public void shareURLToWXFriend(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        module.shareURLToWXFriend(thumbUrl, pageUrl, title, description, extInfo);
    }

    public void shareURLToWXTimeline(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        module.shareURLToWXTimeline(thumbUrl, pageUrl, title, description, extInfo);
    }

    /** Answers whether the intent was WeChat's answer to a share, which it then hands on. */
    public boolean checkWXCallBack(Intent intent) {
        return module.checkWXCallBack(intent);
    }
}
