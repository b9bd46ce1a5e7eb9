package com.tencent.yybsdk.apkpatch.zip;

/** Whether the zip helpers print their debug lines. */
public class LogConfig {
    /**
     * Static, so one switch covers the whole process; off by default.
     */
    public static boolean debugEnabled = false;
}
