/*
 * Sends the given login info as the request body to the sandbox's FreeLoginCheck command and hands
 * a GuestLoginResult to the callback on success and on error alike.
 */
package com.tencent.ysdk.module.user.impl.freelogin.request;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.user.impl.freelogin.cgi.CgiUrlBuilder;

/** Checks the store app's login info (the body) with the server before a free login. */
public class GuestLoginTask extends BaseRequest {
    /**
     * Raw type: it is handed a GuestLoginResult either way.
     */
    private final ResponseCallback callback;

    public GuestLoginTask(String loginInfo, ResponseCallback callback) {
        super("FreeLoginCheck");
        this.callback = callback;
        // A null login info is sent as an empty body.
        requestBody = StringUtils.toRequestBody(loginInfo == null ? "" : loginInfo);
    }

    @Override
    protected String buildUrl() {
        // Same command name as the one given to the base constructor.
        return CgiUrlBuilder.buildUrl("FreeLoginCheck");
    }

    @Override
    protected void onSuccess(int statusCode, JsonData json) {
        GuestLoginResult result = new GuestLoginResult();
        result.parseResponse(statusCode, json);
        callback.onResponse(result);
    }

    @Override
    protected void onError(int statusCode, String msg) {
        GuestLoginResult result = new GuestLoginResult();
        result.parseError(statusCode, msg);
        callback.onResponse(result);
    }
}
