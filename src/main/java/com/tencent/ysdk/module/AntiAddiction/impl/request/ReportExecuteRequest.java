/*
 * Reports which rule was carried out, with its instruction trace id and execution time, to the
 * /hope/reportExecute path. The query holds ruleName, instrTraceId and execTime, followed by the
 * common platform and openId parameters. The success and error handlers are empty, so the sender
 * never sees a result.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.request;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.AntiAddiction.impl.params.ReportExecuteParams;

public class ReportExecuteRequest extends BaseRequest {

    private ReportExecuteParams params;

    public ReportExecuteRequest(ReportExecuteParams params) {
        super("/hope/reportExecute");
        this.params = params;
    }

    @Override
    protected String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("ruleName");
        sb.append("=");
        sb.append(UrlUtils.encode(params.ruleName));
        sb.append("&");
        sb.append("instrTraceId");
        sb.append("=");
        sb.append(UrlUtils.encode(params.instrTraceId));
        sb.append("&");
        sb.append("execTime");
        sb.append("=");
        // execTime is an int and is sent as decimal text in whatever unit the caller chose.
        sb.append(UrlUtils.encode(String.valueOf(params.execTime)));

        String post = "";
        try {
            // As in the judge-timing request, a failure here gives an empty URL instead of a
            // partial one.
            post = buildCommonParams(params.platform, params.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return getBaseUrl() + sb.append(post).toString();
    }

    @Override
    protected void onSuccess(int retCode, JsonData json) {
    }

    @Override
    protected void onError(int retCode, String message) {
    }
}
