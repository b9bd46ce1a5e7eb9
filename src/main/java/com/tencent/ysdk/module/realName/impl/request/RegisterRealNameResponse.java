package com.tencent.ysdk.module.realName.impl.request;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;

/** The server's answer to a real-name registration: retCode 0 when it was taken. */
public class RegisterRealNameResponse extends BaseResponse {
    /**
     * Stays -1 until a parse sets it.
     */
    public int retCode = -1;

    @Override
    public void parse(JsonData json) {
        super.parseBase(json);
        retCode = ret;
    }

    @Override
    public void parseError(int statusCode, String message) {
        // On a failed request retCode holds the HTTP status code, not a server code.
        super.parseError(statusCode, message);
        retCode = statusCode;
    }
}
