/*
 * Builds the URL for the message endpoint from the scene, the token and the used-message list,
 * plus the common parameters. Both a success and an error become a MsgBoxResponse passed to the
 * same callback, so the callback must check ret.
 */
package com.tencent.ysdk.module.msgbox.impl.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;

/** Asks the server for the user's messages after a login or a payment, without the ones already used up. */
public class MsgBoxRequest extends BaseRequest {
    /**
     * Its name goes into the URL as the scene, either login or pay.
     */
    public enum RequestType {
        login,
        pay
    }

    private final RequestType type;
    private final ePlatform platform;
    private final String openId;
    private final String accessToken;
    private final String usedMessages;
    private final ResponseCallback callback;

    public MsgBoxRequest(RequestType type, ePlatform platform, String openId, String accessToken, String usedMessages,
                         ResponseCallback callback) {
        super("/msgbox/get_msg");
        this.type = type;
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.usedMessages = usedMessages;
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        try {
            // The token and the used list are URL-encoded, while the scene and the common
            // parameters are appended as they are, for example
            // ?scene=pay&access_token=...&used_msgs=... followed by buildCommonParams.
            return getBaseUrl() + "?scene=" + type.name() + "&access_token=" + UrlUtils.encode(accessToken)
                    + "&used_msgs=" + UrlUtils.encode(usedMessages) + buildCommonParams(platform, openId);
        } catch (Exception e) {
            // An encoding failure yields an empty URL instead of an exception.
            return "";
        }
    }

    @Override
    protected void onSuccess(int statusCode, JsonData json) {
        MsgBoxResponse response = new MsgBoxResponse();
        response.parseResponse(statusCode, json);
        callback.onResponse(response);
    }

    @Override
    protected void onError(int statusCode, String msg) {
        MsgBoxResponse response = new MsgBoxResponse();
        response.parseError(statusCode, msg);
        callback.onResponse(response);
    }
}
