/*
 * Holds one instruction parsed from a JSON object, copying each known key only when it is present,
 * so absent keys keep their defaults (type -1, modal 0, strings null). It uses strict getters, so
 * a key with the wrong type raises a JSONException. That exception is logged and stops parsing,
 * and fields read before it keep their values.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.login;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.ysdk.libware.log.Logger;

public class SingleInstructionModel
{
    /**
     * -1 means the input was null or had no "type" key.
     */
    public int type = -1;

    public String title;

    // 内容
    public String msg;

    // 详情页地址
    public String url;

    // 是否模态
    public int modal = 0;

    // 规则名
    public String ruleName;

    public String ruleFamily;

    public SingleInstructionModel(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return;
        }

        try
        {
            if (jsonObject.has("type"))
            {
                // getInt also accepts a numeric string such as "3", but a value like "abc" throws
                // and skips every key after this one.
                type = jsonObject.getInt("type");
            }

            if (jsonObject.has("title"))
            {
                title = jsonObject.getString("title");
            }

            if (jsonObject.has("msg"))
            {
                msg = jsonObject.getString("msg");
            }

            if (jsonObject.has("url"))
            {
                url = jsonObject.getString("url");
            }

            if (jsonObject.has("modal"))
            {
                modal = jsonObject.getInt("modal");
            }

            if (jsonObject.has("ruleName"))
            {
                ruleName = jsonObject.getString("ruleName");
            }

            if (jsonObject.has("ruleFamily"))
            {
                ruleFamily = jsonObject.getString("ruleFamily");
            }
        }
        catch (JSONException jsonException)
        {
            Logger.error("SingleInstructionModel parse json error");
        }
    }

    @Override
    @NonNull
    public String toString()
    {
        // Single-line dump for logging; null strings print as "null".
        return "type=" + type + " title=" + title + " msg=" + msg + " url=" + url + " modal=" + modal + " ruleFamily=" + ruleName + " ruleFamily=" + ruleFamily;
    }
}
