package com.tencent.ysdk.hades;

import android.content.Context;

import com.tencent.ysdk.libware.log.Logger;

/** Loads a decrypted Hades module, a native library, into the process. */
public class Hades {
    /**
     * Answers whether the library at libPath loaded. Any Throwable, including a link error, is
     * logged with soId and gives false.
     */
    public static boolean loadLibrary(Context context, String libPath, String soId) {
        try {
            System.load(libPath);
            return true;
        } catch (Throwable e) {
            Logger.warn("Hades", "module " + soId + " could not be loaded: " + e);
            return false;
        }
    }
}
