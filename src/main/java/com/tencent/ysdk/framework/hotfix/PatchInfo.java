package com.tencent.ysdk.framework.hotfix;

import org.json.JSONObject;

/**
 * One patch file of the cloud's patch list: its file name, the signed md5 of its content, the
 * version signature, the URL to fetch it from and its update type (1 add, 2 remove, 3 update).
 */
public class PatchInfo {
    public String fileName;
    public String md5;
    public String vsig;
    public String url;
    public int updateType;

    public PatchInfo(JSONObject json) {
        // Absent keys read as "", and updateType reads as 0, which matches none of the three
        // types.
        fileName = json.optString("fileName");
        md5 = json.optString("md5");
        vsig = json.optString("vsig");
        url = json.optString("url");
        updateType = json.optInt("updateType");
    }
}
