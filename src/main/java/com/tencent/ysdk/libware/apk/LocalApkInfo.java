package com.tencent.ysdk.libware.apk;

/** One installed package's name and version. */
public class LocalApkInfo {
    /**
     * Filled by ApkUtils.getInstalledApks, where versionName may be null.
     */
    public String packageName;
    public int versionCode;
    public String versionName;
}
