package com.tencent.ysdk.module.bugly;

/** The crash extras of a game that answers them from native code. */
public class BuglyNativeListener {
    /**
     * Native: the game's library must be loaded with a matching method, or the call throws
     * UnsatisfiedLinkError.
     */
    public static native String OnCrashExtMessageNotify();

    public static native byte[] OnCrashExtDataNotify();
}
