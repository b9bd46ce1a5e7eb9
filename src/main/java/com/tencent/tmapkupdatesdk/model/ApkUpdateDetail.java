package com.tencent.tmapkupdatesdk.model;

import org.json.JSONObject;

/**
 * A newer version of a package, as the update server answers it.
 */
public class ApkUpdateDetail {

    public String packageName;
    public int versionCode;
    public String versionName;
    /** Address of the whole new apk. */
    public String url;
    public long fileSize;
    /** Address of the patch from the installed apk, empty when there is none. */
    public String patchUrl;
    public int patchAlgorithm;

    public static ApkUpdateDetail fromJson(JSONObject json) {
        ApkUpdateDetail detail = new ApkUpdateDetail();
        detail.packageName = json.optString("packageName");
        detail.versionCode = json.optInt("versionCode");
        detail.versionName = json.optString("versionName");
        detail.url = json.optString("url");
        detail.fileSize = json.optLong("fileSize");
        detail.patchUrl = json.optString("patchUrl");
        detail.patchAlgorithm = json.optInt("patchAlgorithm");
        return detail;
    }
}
