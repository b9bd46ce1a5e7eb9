/*
 * Builds its URL from the path's base, the caller's query and the SDK's common parameters, and
 * turns both success and error into one Response handed to the callback, so callers check its ret
 * and json on a single path.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonData;

/** A request of the user module to the SDK's server; its reply's JSON stays in the response. */
public class UserRequest extends BaseRequest {
    /** The reply of a user request. */
    public static class Response extends BaseResponse {
        public JsonData json;

        @Override
        public void parse(JsonData json) {
            super.parseBase(json);
            // The whole reply is kept, so callers can read any field beyond the base ones.
            this.json = json;
        }
    }

    private final String query;
    private final ePlatform platform;
    private final String openId;
    private final ResponseCallback<Response> callback;

    public UserRequest(String path, String query, ePlatform platform, String openId, ResponseCallback<Response> callback) {
        super(path);
        this.query = query;
        this.platform = platform;
        this.openId = openId;
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        try {
            // The query sits right after "?" and the common parameters right after the query; any
            // exception yields an empty URL.
            return getBaseUrl() + "?" + query + buildCommonParams(platform, openId);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onSuccess(int statusCode, JsonData json) {
        Response response = new Response();
        response.parseResponse(statusCode, json);
        callback.onResponse(response);
    }

    @Override
    protected void onError(int statusCode, String msg) {
        Response response = new Response();
        // Errors reach the same callback as successes, through parseError.
        response.parseError(statusCode, msg);
        callback.onResponse(response);
    }
}
