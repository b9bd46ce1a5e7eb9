/*
 * Sends a play-time judgment to the /hope/judgeTiming path and turns either outcome into a
 * JudgeTimingResponse for the callback. The URL is the base URL followed by context, factType,
 * duration and visitor_switch, then the common parameters built from platform and openId. On
 * success the JSON body is parsed; on error the code and message are recorded. Both paths end in
 * the same onResponse call, so the callback always receives one response type.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.request;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.AntiAddiction.impl.params.JudgeTimingParams;
import com.tencent.ysdk.module.AntiAddiction.impl.response.JudgeTimingResponse;

public class JudgeTimingRequest extends BaseRequest {

    private JudgeTimingParams params;
    private ResponseCallback callback;

    public JudgeTimingRequest(@NonNull JudgeTimingParams params, ResponseCallback callback) {
        super("/hope/judgeTiming");
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        StringBuilder sb = new StringBuilder();
        // Every value is URL-encoded, and numbers are first turned into decimal text, so a
        // duration of 300 is sent as "300".
        sb.append("?");
        sb.append("context");
        sb.append("=");
        sb.append(UrlUtils.encode(params.context));
        sb.append("&");
        sb.append("factType");
        sb.append("=");
        sb.append(UrlUtils.encode(String.valueOf(params.factType)));
        sb.append("&");
        sb.append("duration");
        sb.append("=");
        sb.append(UrlUtils.encode(String.valueOf(params.duration)));
        sb.append("&");
        sb.append("visitor_switch");
        sb.append("=");
        sb.append(UrlUtils.encode(String.valueOf(params.visitorSwitch)));
        String post = "";
        try {
            // If the common parameters throw, the method returns an empty string instead of a URL
            // without them.
            post = buildCommonParams(params.platform, params.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // Only the request-specific query is logged, before the common parameters are added.
        Logger.debug(sb.toString());
        return getBaseUrl() + sb.append(post).toString();
    }

    @Override
    protected void onSuccess(int retCode, JsonData json) {
        JudgeTimingResponse response = new JudgeTimingResponse();
        response.parseResponse(retCode, json);
        // With a null callback the response is still parsed but then discarded.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    protected void onError(int retCode, String message) {
        JudgeTimingResponse response = new JudgeTimingResponse();
        response.parseError(retCode, message);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
