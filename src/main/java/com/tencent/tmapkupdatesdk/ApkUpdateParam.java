package com.tencent.tmapkupdatesdk;

/**
 * One package to check for updates, with its app store ids (zero when not known).
 */
public class ApkUpdateParam {

    public String packageName;
    public int appId;
    public int apkId;

    public ApkUpdateParam(String packageName, int appId, int apkId) {
        this.packageName = packageName;
        this.appId = appId;
        this.apkId = apkId;
    }
}
