/*
 * Reads an upload's result. errorCode and errorMsg copy the server's ret and msg, or the HTTP
 * status and message when the call failed.
 */
package com.tencent.ysdk.module.share.icon;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;

/** The server's answer to an uploaded share image: the URL it serves the image at. */
public class IconShareResponse extends BaseResponse {
    public String imageUrl = "";
    public int errorCode;
    public String errorMsg = "";

    @Override
    public void parse(JsonData json) {
        super.parseBase(json);
        errorCode = ret;
        errorMsg = msg;
        if (ret == 0) {
            // imageUrl changes only when ret is 0 and a "data" object is present; otherwise it
            // stays empty.
            imageUrl = json.optJSONObject("data") == null ? "" : json.optJSONObject("data").optString("image_url", "");
        }
    }

    @Override
    public void parseError(int statusCode, String message) {
        super.parseError(statusCode, message);
        errorCode = statusCode;
        errorMsg = msg;
    }
}
