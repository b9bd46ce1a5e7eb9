/*
 * Parses the judge-timing reply. The base fields are read first, and only a ret of 0 goes on to
 * fill traceId, context and the instruction list. Each of those is read only when its key is
 * present. instructions stays null when the key is missing or the array is empty, so readers must
 * check for null rather than for an empty list. A JSONException stops parsing where it happened,
 * and the fields set before it are kept.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.response;

import android.util.Log;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.module.AntiAddiction.impl.AntiAddictModule;
import com.tencent.ysdk.module.AntiAddiction.impl.login.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JudgeTimingResponse extends BaseResponse {

    public String traceId;

    public String context;

    public List instructions;

    @Override
    public void parse(JsonData json) {
        if (AntiAddictModule.sLogEnable) {
            // The raw reply is logged only while module logging is switched on.
            Log.d("YSDK_AntiAddiction", "返回数据: " + json.toString());
        }
        // parseBase sets ret, which gates all further parsing.
        super.parseBase(json);
        if (ret == 0) {
            try {
                if (json.has("traceId")) {
                    this.traceId = json.getString("traceId");
                }
                if (json.has("context")) {
                    this.context = json.getString("context");
                }
                if (json.has("instructions")) {
                    JSONArray array = json.getJSONArray("instructions");
                    // An empty array leaves instructions null instead of creating an empty list.
                    if (array.length() > 0) {
                        instructions = new ArrayList();
                        for (int i = 0; i < array.length(); i++) {
                            // Each entry is built from its JSONObject; a malformed entry ends the
                            // loop, and the entries added before it stay in the list.
                            SingleInstructionModel instruction = new SingleInstructionModel(array.getJSONObject(i));
                            instructions.add(instruction);
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.log("JudgeTimingResponse parse json error");
            }
        }
    }
}
