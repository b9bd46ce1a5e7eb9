/*
 * Parses visitor-login settings from a JSON object. When a nested "judgeLoginData" string is
 * present, it parses that string as JSON into a LoginJudgeModel. Without "visitorSwitch" nothing
 * is read, and a parse failure is logged while the fields set before it are kept.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.login;

import android.text.TextUtils;

import org.json.JSONObject;

import com.tencent.ysdk.libware.log.Logger;

public class VisitorLoginModel
{
    /**
     * Stays -1 for null input or a missing "visitorSwitch" key, and in that case no other field is
     * read.
     */
    public int visitorSwitch = -1;

    public String visitorLoginUrl;

    public int visitorLoginState = -1;

    public String visitorLoginConfirmUrl;

    public LoginJudgeModel loginJudge;

    public VisitorLoginModel(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return;
        }

        try
        {
            if (!jsonObject.has("visitorSwitch"))
            {
                return;
            }

            visitorSwitch = jsonObject.optInt("visitorSwitch");

            if (jsonObject.has("visitorLoginUrl"))
            {
                visitorLoginUrl = jsonObject.optString("visitorLoginUrl");
            }

            if (jsonObject.has("visitorLoginState"))
            {
                visitorLoginState = jsonObject.optInt("visitorLoginState");
            }

            if (jsonObject.has("visitorLoginConfirmUrl"))
            {
                visitorLoginConfirmUrl = jsonObject.optString("visitorLoginConfirmUrl");
            }

            if (jsonObject.has("judgeLoginData"))
            {
                // The judgement arrives as JSON text inside a string, so it needs a second parse;
                // malformed text throws a JSONException, which is caught below and leaves
                // loginJudge null.
                String judgeLoginData = jsonObject.optString("judgeLoginData");
                if (!TextUtils.isEmpty(judgeLoginData))
                {
                    JSONObject json = new JSONObject(judgeLoginData);
                    loginJudge = new LoginJudgeModel(json);
                }
            }
        }
        catch (Throwable throwable)
        {
            Logger.error("VisitorLoginModel parse json error");
        }
    }
}
