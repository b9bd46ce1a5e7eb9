/*
 * Declares native methods implemented in the scfp library, which is loaded once when the class is
 * first initialized. Every native call needs that load to have succeeded.
 */
package com.tencent.safecloud.device.openlib;

import android.content.res.AssetManager;

import dalvik.system.DexClassLoader;

public class NativeHelper {
    public DexClassLoader mDexClassLoader = null;

    static {
        try {
            // System.loadLibrary reports a missing library with UnsatisfiedLinkError, an Error
            // that this catch of Exception does not take, so class initialization then fails.
            System.loadLibrary("scfp");
        } catch (Exception e) {
            LogUtil.d("loadLibrary fail" + ErrorManager.catchMsg(e));
        }

    }

    public NativeHelper() {
    }

    public native String q1(String input);

    public native String q2(String input);

    public native String q3(String input);

    public native String q4(String input);

    public native String q5(String input);

    public native String q6(String input);

    public native String q7(String input);

    public native String q8(String input);

    public native String q9();

    public native String q10(String input);

    public native String q11(String input);

    public native String q12(String input);

    public native String q13(String input, String secondInput);

    public native String[] q15(String input, String secondInput, boolean flag);

    public native String q14(String input, String secondInput);

    public native String q16(String input, String secondInput, boolean flag);

    public native int t1(String input, String secondInput, String thirdInput, AssetManager assetManager, ClassLoader classLoader);
}
