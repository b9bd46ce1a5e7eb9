/*
 * Kinds of device this code tells apart: phone, pad, or UNKNOWN.
 */
package com.tencent.yybsdk.apkpatch.f.device;

public enum DeviceType {
    UNKNOWN,
    PHONE,
    PAD
}
