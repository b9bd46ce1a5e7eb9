/*
 * Parses a login-judgement JSON object into public fields and turns each entry of its
 * "instructions" array into a SingleInstructionModel. Parsing stops early when the object is null,
 * has no "ret" key, or has an empty instructions array, and later fields then keep their defaults.
 * Any exception is logged rather than thrown.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.ysdk.libware.log.Logger;

public class LoginJudgeModel
{
    /**
     * Stays -1 when the input is null or has no "ret" key; optInt gives 0 if the key exists but
     * does not hold a number.
     */
    public int ret = -1;

    public String msg;

    public String traceId;

    public String context;

    /**
     * Raw list of SingleInstructionModel; it stays null unless the array has at least one element.
     */
    public List instructions;

    public LoginJudgeModel(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return;
        }

        try
        {
            if (!jsonObject.has("ret"))
            {
                return;
            }

            ret = jsonObject.optInt("ret");

            if (jsonObject.has("msg"))
            {
                msg = jsonObject.optString("msg");
            }

            if (jsonObject.has("traceId"))
            {
                traceId = jsonObject.optString("traceId");
            }

            if (jsonObject.has("context"))
            {
                context = jsonObject.optString("context");
            }

            if (jsonObject.has("instructions"))
            {
                JSONArray jsonArray = jsonObject.optJSONArray("instructions");
                if (jsonArray == null || jsonArray.length() <= 0)
                {
                    return;
                }

                instructions = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // If an element is not an object, getJSONObject throws, and the catch below
                    // leaves the list holding only the entries parsed before it.
                    SingleInstructionModel singleInstructionModel = new SingleInstructionModel(jsonArray.getJSONObject(i));
                    instructions.add(singleInstructionModel);
                }
            }
        }
        catch (Throwable throwable)
        {
            Logger.error("LoginJudgeModel parse json error");
        }
    }

}
