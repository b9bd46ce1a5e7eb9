package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.util.JsonData;

/**
 * A reply of the SDK's server. ret is the server's result (0 for success, -1 until a reply is
 * parsed), statusCode the HTTP status, msg the server's or the error's message.
 */
public class BaseResponse {
    public int ret = -1;
    public int statusCode;
    public String msg = "";

    public void parseResponse(int statusCode, JsonData json) {
        // Set before parse, so a subclass's parsing can already read statusCode.
        this.statusCode = statusCode;
        parse(json);
    }

    public void parseError(int statusCode, String msg) {
        this.statusCode = statusCode;
        // Resets ret, so a response reused after a success reads as failed.
        this.ret = -1;
        this.msg = msg == null ? "" : msg;
    }

    /** Reads the reply; subclasses read their own fields after parseBase. */
    public void parse(JsonData json) {
        parseBase(json);
    }

    protected void parseBase(JsonData json) {
        // A reply without ret keeps -1 and reads as a failure.
        ret = json.optInt("ret", -1);
        msg = json.optString("msg", "");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " ret=" + ret + " statusCode=" + statusCode + " msg=" + msg;
    }
}
