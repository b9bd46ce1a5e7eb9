/*
 * Tracks one share at a time through lastShareRet. Each bitmap and URL share calls start, which
 * replaces it. The QQ listener, the WeChat intent check, the community page listener and a failed
 * save all end a share through finish, which writes the code and message and routes the ret by
 * code. For a screenshot, captureAndShare hands work to ScreenCaptureTask, and shareCapturedImage
 * shows a SharePanelView bound to this module. The bitmap methods save a PNG to the cache, upload
 * it with IconShareRequest and let a per-channel response callback continue. URL shares skip the
 * upload: QQ and Qzone go straight to QQShareSender, and the WeChat ones are handed, with the
 * thumbnail URL, to a WXUrlDownloadTask.
 */
package com.tencent.ysdk.module.share.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.file.FileUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.icon.IconShareRequest;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Shares to QQ, Qzone, WeChat friends and timeline, and the community page (BBS). A screenshot
 * goes through the share panel; its image is uploaded to the server, whose URL QQ shares and
 * whose copy WeChat and the community page share. Each result reaches the game's ShareCallBack.
 */
public class ShareModule {
    private static final String TAG = "YSDK_SHARE";

    /** Hears how a share on the community page ended. */
    public interface ScreenCapturer {
        void onSuccess();

        void onCancel();

        void onError(String code, String msg);
    }

    /** Hears how a QQ or Qzone share ended. */
    class QQShareListener implements IUiListener {
        /**
         * onComplete ends the share with 0, onCancel with -2, and onError with the QQ SDK's own
         * code and message, which finish then classifies.
         */
        @Override
        public void onComplete(Object response) {
            finish(0, "success");
        }

        @Override
        public void onError(UiError error) {
            finish(error.errorCode, error.errorMessage);
        }

        @Override
        public void onCancel() {
            finish(-2, "cancel");
        }
    }

    private final Context context;
    final QQShareSender qqShareSender;
    final WXShareSender wxShareSender;
    final ShareIconLoader bbsShareSender;
    private final IWXAPI wxApi;
    /**
     * Null until setScreenCapturer is called; captureAndShare checks it before doing anything.
     */
    IScreenImageCapturer screenCapturer;
    ShareCallBack userShareCallback;
    /**
     * finish hands every result to this ShareModuleCallback built with the module, not straight to
     * userShareCallback.
     */
    private final ShareCallBack moduleCallback = new ShareModuleCallback(this);
    /**
     * Only the latest started share is tracked: start swaps in a fresh ShareRet, finish writes the
     * outcome into it, and reportShareEvent reads its channel.
     */
    ShareRet lastShareRet = new ShareRet();
    /**
     * Set by shareCapturedImage and read by shareBitmap, which copies it into the new ShareRet's
     * isFromCap.
     */
    boolean fromCapture;

    public ShareModule(Context context) {
        this.context = context;
        YsdkManager core = YsdkManager.getInstance();
        // The QQ instance and the WeChat API are created once here, with YsdkManager's app ids as
        // they are now; WeChat registration comes before its sender is built.
        qqShareSender = new QQShareSender(Tencent.createInstance(core.getQqAppId(), context), new QQShareListener());
        wxApi = WXAPIFactory.createWXAPI(context, core.getWxAppId(), true);
        wxApi.registerApp(core.getWxAppId());
        wxShareSender = new WXShareSender(wxApi);
        bbsShareSender = new ShareIconLoader(new ScreenCapturer() {
            @Override
            public void onSuccess() {
                finish(0, "success");
            }

            @Override
            public void onCancel() {
                finish(-2, "cancel");
            }

            @Override
            public void onError(String code, String msg) {
                // The community page reports its code as text. A code that is not an integer, such
                // as "abc" or null, becomes -1 and is treated as an error, while "1002" passes on
                // as 1002.
                int retCode;
                try {
                    retCode = Integer.parseInt(code);
                } catch (Exception e) {
                    retCode = -1;
                }
                finish(retCode, msg);
            }
        });
    }

    public void regShareCallBack(ShareCallBack callback) {
        userShareCallback = callback;
    }

    public void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /** Captures the game's screen with the game's capturer, then shows the share panel. */
    public void captureAndShare() {
        // Without a capturer this only logs: no ShareRet is started and the game's callback hears
        // nothing.
        if (screenCapturer == null) {
            Logger.error(TAG, "no screen capturer: call YSDKApi.setScreenCapturer first");
            return;
        }
        new ScreenCaptureTask(this).execute();
    }

    /** Shows the share panel for a picture. */
    void shareCapturedImage(Bitmap bitmap, String title, String description, boolean fromCap, String extInfo) {
        // Kept in a field because the share itself happens later, after the user picks a channel
        // on the panel. The panel needs YsdkManager's current activity to host it.
        fromCapture = fromCap;
        Activity activity = YsdkManager.getInstance().getActivity();
        SharePanelView panel = new SharePanelView(activity);
        panel.setScreenshot(bitmap);
        panel.setListener(new ShareChannelListener(this, bitmap, title, description, extInfo));
        panel.show();
    }

    /**
     * A null extInfo or url becomes "", and the new ret becomes the one that finish will fill.
     */
    private ShareRet start(ShareRet.ShareChannel channel, String extInfo, String url, boolean fromCap) {
        ShareRet ret = new ShareRet();
        ret.shareType = channel;
        ret.isFromCap = fromCap;
        ret.extInfo = extInfo == null ? "" : extInfo;
        ret.url = url == null ? "" : url;
        lastShareRet = ret;
        return ret;
    }

    /** Ends the current share: 0 success, -2 cancel, any other code an error. */
    void finish(int retCode, String retMsg) {
        // For example, finish(-2, null) stores retCode -2 and retMsg "" and then calls onCancel,
        // while finish(5, "x") calls onError.
        lastShareRet.retCode = retCode;
        lastShareRet.retMsg = retMsg == null ? "" : retMsg;
        if (retCode == 0) {
            moduleCallback.onSuccess(lastShareRet);
        } else if (retCode == -2) {
            moduleCallback.onCancel(lastShareRet);
        } else {
            moduleCallback.onError(lastShareRet);
        }
    }

    private File saveBitmap(Bitmap bitmap) throws IOException {
        // Named after the current time in milliseconds, inside the app's cache directory. PNG is
        // lossless, so the quality of 100 does not change the output.
        File file = new File(context.getCacheDir(), "ysdk_share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed even if compress throws; the IOException then reaches shareBitmap.
            out.close();
        }
        return file;
    }

    private void shareBitmap(ShareRet.ShareChannel channel, Bitmap bitmap, String title, String description, String extra) {
        // Bitmap shares start with an empty url; the upload's response callback receives the file
        // and channel needed to carry on.
        start(channel, extra, "", fromCapture);
        ShareReporter.reportChannelClick(0, "", channel, "0", "");
        try {
            File file = saveBitmap(bitmap);
            // Only QQFriend and QZone take the QQ callback; WXFriend, WXTimeLine and BBS all use
            // WXShareResponseCallback.
            ResponseCallback callback = channel == ShareRet.ShareChannel.QQFriend || channel == ShareRet.ShareChannel.QZone
                    ? new QQShareResponseCallback(this, channel, title, description, file)
                    : new WXShareResponseCallback(this, file, channel, title, description);
            RequestDispatcher.getInstance().send(new IconShareRequest(file, callback));
        } catch (IOException e) {
            // Covers both saving the PNG and reading it back in the IconShareRequest constructor.
            // Either failure ends the share as an error with code -1.
            finish(-1, "image not saved: " + e.getMessage());
        }
    }

    void shareBitmapToQQFriend(Bitmap bitmap, String title, String description, String extra) {
        shareBitmap(ShareRet.ShareChannel.QQFriend, bitmap, title, description, extra);
    }

    void shareBitmapToQZone(Bitmap bitmap, String title, String description, String extra) {
        shareBitmap(ShareRet.ShareChannel.QZone, bitmap, title, description, extra);
    }

    void shareBitmapToWXFriend(Bitmap bitmap, String title, String description, String extra) {
        shareBitmap(ShareRet.ShareChannel.WXFriend, bitmap, title, description, extra);
    }

    void shareBitmapToWXTimeline(Bitmap bitmap, String title, String description, String extra) {
        shareBitmap(ShareRet.ShareChannel.WXTimeLine, bitmap, title, description, extra);
    }

    void shareBitmapToBBS(Bitmap bitmap, String title, String description, String extra) {
        shareBitmap(ShareRet.ShareChannel.BBS, bitmap, title, description, extra);
    }

    public void shareURLToQQFriend(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        // URL shares are never marked as coming from a capture, and their ShareRet keeps the page
        // URL.
        start(ShareRet.ShareChannel.QQFriendURL, extInfo, pageUrl, false);
        qqShareSender.shareQQWithTarget(thumbUrl, pageUrl, title, description);
    }

    public void shareURLToQZone(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        start(ShareRet.ShareChannel.QZoneURL, extInfo, pageUrl, false);
        qqShareSender.shareQzoneWithTarget(thumbUrl, pageUrl, title, description);
    }

    public void shareURLToWXFriend(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        start(ShareRet.ShareChannel.WXFriendURL, extInfo, pageUrl, false);
        new WXUrlDownloadTask(this, thumbUrl, ShareRet.ShareChannel.WXFriendURL, pageUrl, title, description).execute();
    }

    public void shareURLToWXTimeline(String thumbUrl, String pageUrl, String title, String description, String extInfo) {
        start(ShareRet.ShareChannel.WXTimeLineURL, extInfo, pageUrl, false);
        new WXUrlDownloadTask(this, thumbUrl, ShareRet.ShareChannel.WXTimeLineURL, pageUrl, title, description).execute();
    }

    /** Takes WeChat's answer to a share; answers whether the intent was one. */
    public boolean checkWXCallBack(Intent intent) {
        // An anonymous handler cannot assign a local variable, so the flag lives in a one-element
        // array that is read after handleIntent returns.
        final boolean[] handled = {false};
        wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only share responses count; any other WeChat response leaves the flag false and
                // does not touch the current share.
                if (resp.getType() != SendMessageToWX.TYPE) {
                    return;
                }
                handled[0] = true;
                // WeChat's success and user-cancel codes map to 0 and -2; any other errCode passes
                // through, with errStr as the message.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    finish(0, "success");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    finish(-2, "cancel");
                } else {
                    finish(resp.errCode, resp.errStr);
                }
            }
        });
        return handled[0];
    }

    byte[] downloadImageBytes(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole response body is held in memory before it is returned.
            FileUtil.copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    File downloadImage(String url) throws IOException {
        File file = new File(context.getCacheDir(), "ysdk_share_dl_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The download finishes before the first write, so a failed download throws before any
            // bytes are written.
            out.write(downloadImageBytes(url));
        } finally {
            out.close();
        }
        return file;
    }

    /** Reports one step of a share: its result, error code and message. */
    void reportShareEvent(int ret, String errorCode, String errorMsg, String step) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("step", step);
        params.put("errCode", errorCode);
        // Uses the channel of the latest started share, or "" if none has started.
        params.put("shareChannel", lastShareRet.shareType == null ? "" : lastShareRet.shareType.name());
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        // Tagged with the current login record's platform and open id, which hold defaults when
        // nobody is logged in.
        StatReporter.reportEvent("YSDK_SHARE_STEP", ret, errorMsg, record.platform, record.open_id, params,
                System.currentTimeMillis(), false);
    }
}
