/*
 * Sends shares to WeChat through the IWXAPI it is given. Image shares decode a file into a bitmap,
 * attach a scaled PNG thumbnail and send it to the chat session or the timeline scene. Webpage
 * shares wrap a URL with thumbnail bytes supplied by the caller. Every request gets a transaction
 * id of "WXShare" plus the current time in milliseconds. The friend and timeline variants differ
 * only in the scene they set.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXShareSender {
    private IWXAPI api;

    public WXShareSender(IWXAPI api) {
        this.api = api;
    }

    /**
     * RGB_565 stores no alpha and uses two bytes per pixel, half of ARGB_8888. The file must hold
     * a decodable image, because decodeFile returns null otherwise.
     */
    private Bitmap decodeBitmap(File file) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), option);
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value 100 is ignored. The thumbnail is recycled here, so the
     * caller must not use that bitmap afterwards. Closing a ByteArrayOutputStream has no effect,
     * so the catch does not fire in practice.
     */
    private byte[] compressThumb(Bitmap thumb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
        thumb.recycle();
        byte[] data = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void shareImageToFriend(File file, String title, String description) {
        Bitmap bitmap = decodeBitmap(file);

        final int THUMB_SIZE = 150;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int thumbWidth = w, thumbHeight = h;
        // The ratio keeps its fraction. Example: 1080x720 gives 1080/150 = 7.2, so the thumb is
        // 150x100. At 150 px or below the thumb keeps full size.
        float ratio = (float) (w > h ? w : h) / THUMB_SIZE;
        if (ratio > 1.0f) {
            // Dividing into an int truncates. For example, 1000x333 gives a ratio of 6.67, so the
            // thumbnail is 150x49 rather than 150x50.
            thumbWidth /= ratio;
            thumbHeight /= ratio;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMedia = new WXMediaMessage();
        wxMedia.mediaObject = imageObject;
        wxMedia.title = title;
        wxMedia.description = description;

        // The thumbnail is made before the source bitmap is recycled, since createScaledBitmap
        // reads its pixels.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
        bitmap.recycle();
        byte[] thumbData = compressThumb(thumb);
        wxMedia.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is echoed in WeChat's response, which lets that response be
        // matched to this request.
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = wxMedia;
        // WXSceneSession targets a chat; shareImageToTimeline repeats these steps with
        // WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * thumbData is used exactly as given, with no scaling or compression here, so the caller
     * controls its size and format.
     */
    public void shareWebpageToFriend(byte[] thumbData, String url, String title, String description) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Same steps and thumbnail sizing as shareImageToFriend; only the scene differs.
     */
    public void shareImageToTimeline(File file, String title, String description) {
        Bitmap bitmap = decodeBitmap(file);

        final int THUMB_SIZE = 150;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int thumbWidth = w, thumbHeight = h;
        // Same ratio as shareImageToFriend: 2000x1500 gives 13.3, so the thumb is 150x112.
        float ratio = (float) (w > h ? w : h) / THUMB_SIZE;
        if (ratio > 1.0f) {
            thumbWidth /= ratio;
            thumbHeight /= ratio;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMedia = new WXMediaMessage();
        wxMedia.mediaObject = imageObject;
        wxMedia.title = title;
        wxMedia.description = description;

        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
        bitmap.recycle();
        byte[] thumbData = compressThumb(thumb);
        wxMedia.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = wxMedia;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Same as shareWebpageToFriend apart from the timeline scene.
     */
    public void shareWebpageToTimeline(byte[] thumbData, String url, String title, String description) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WXShare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
