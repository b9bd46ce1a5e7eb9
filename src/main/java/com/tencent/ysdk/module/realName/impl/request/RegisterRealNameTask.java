/*
 * Turns a RegisterRealNameRequest into a call on the "/realname/register" path. The user id, name
 * and identity number go URL-encoded into the query, followed by the common parameters built from
 * the platform and open id. Success and failure both reach the caller as a
 * RegisterRealNameResponse: one is filled from the status and JSON body, the other from the status
 * and message.
 */
package com.tencent.ysdk.module.realName.impl.request;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;

/** Sends a real-name registration to the server. */
public class RegisterRealNameTask extends BaseRequest {
    private final RegisterRealNameRequest request;
    private final ResponseCallback callback;

    public RegisterRealNameTask(RegisterRealNameRequest request, ResponseCallback callback) {
        super("/realname/register");
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        try {
            return getBaseUrl() + "?userid=" + UrlUtils.encode(request.userId) + "&name=" + UrlUtils.encode(request.name)
                    + "&identity=" + UrlUtils.encode(request.identityNum) + buildCommonParams(request.platform, request.openId);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onSuccess(int statusCode, JsonData json) {
        RegisterRealNameResponse response = new RegisterRealNameResponse();
        response.parseResponse(statusCode, json);
        // The callback always gets the same response type, so it tells success from failure by the
        // parsed codes, not by which method ran.
        callback.onResponse(response);
    }

    @Override
    protected void onError(int statusCode, String msg) {
        RegisterRealNameResponse response = new RegisterRealNameResponse();
        response.parseError(statusCode, msg);
        callback.onResponse(response);
    }
}
