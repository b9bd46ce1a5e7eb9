package com.tencent.ysdk.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object read from a server reply or a stored string. */
public class JsonData extends JSONObject {
    public JsonData(String json) throws JSONException {
        super(json);
    }

    public JsonData(JSONObject json) throws JSONException {
        // Null becomes an empty object; any other object is copied through its text.
        super(json == null ? "{}" : json.toString());
    }
}
