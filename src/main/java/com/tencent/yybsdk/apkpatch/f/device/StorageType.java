package com.tencent.yybsdk.apkpatch.f.device;

/** Where a file lies: the phone's own storage or the SD card. */
public enum StorageType {
    UNKNOWN,
    PHONE,
    SDCARD
}
