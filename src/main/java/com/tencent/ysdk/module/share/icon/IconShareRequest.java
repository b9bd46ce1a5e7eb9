/*
 * Uploads an image file to the "/share/upload_image" path, with the QQ app id and the logged-in
 * open id in the query. The constructor reads the whole file into requestBody. A read failure
 * therefore surfaces as an IOException from the constructor, before anything is sent. Both
 * outcomes reach the callback as an IconShareResponse.
 */
package com.tencent.ysdk.module.share.icon;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Uploads a shared image (the body, PNG) and answers the URL the server keeps it at. */
public class IconShareRequest extends BaseRequest {
    private final ResponseCallback callback;

    public IconShareRequest(File image, ResponseCallback callback) throws IOException {
        super("/share/upload_image");
        this.callback = callback;
        InputStream in = new FileInputStream(image);
        try {
            // The buffer is sized from the file length at construction time, cast to int.
            byte[] data = new byte[(int) image.length()];
            int off = 0;
            int n;
            // A read may return fewer bytes than asked. The loop keeps reading until the array is
            // full or read returns no bytes.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            requestBody = data;
        } finally {
            in.close();
        }
    }

    @Override
    protected String buildUrl() {
        // getLoginRecord never returns null, so with no login the open id is whatever an empty
        // UserLoginRet holds.
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        return getBaseUrl() + "?appid=" + UrlUtils.encode(YsdkManager.getInstance().getQqAppId())
                + "&openid=" + UrlUtils.encode(record.open_id);
    }

    @Override
    protected void onSuccess(int statusCode, JsonData json) {
        IconShareResponse response = new IconShareResponse();
        response.parseResponse(statusCode, json);
        callback.onResponse(response);
    }

    @Override
    protected void onError(int statusCode, String msg) {
        IconShareResponse response = new IconShareResponse();
        response.parseError(statusCode, msg);
        callback.onResponse(response);
    }
}
