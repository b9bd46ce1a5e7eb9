package com.tencent.ysdk.module.user.impl.freelogin.request;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;

import org.json.JSONObject;

/** The server's answer to the free-login check: its data carries the user's pf and pfkey. */
public class GuestLoginResult extends BaseResponse {
    public JSONObject data = new JSONObject();

    @Override
    public void parse(JsonData json) {
        super.parseBase(json);
        JSONObject answer = json.optJSONObject("data");
        if (answer != null) {
            data = answer;
        }
    }
}
