/*
 * Tries to load the YSDK native library once, when the class is initialized, and records whether
 * that worked. getVersion calls into the library only when it loaded, and returns "" on any
 * Throwable, including a missing native method.
 */
package com.tencent.ysdk.jni;

/** The SDK's native library. Where it is absent, its version is "". */
public class YsdkNative {
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("YSDK");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }

    private static native String nativeGetVersion();

    public static String getVersion() {
        if (!loaded) {
            return "";
        }
        try {
            return nativeGetVersion();
        } catch (Throwable e) {
            return "";
        }
    }
}
