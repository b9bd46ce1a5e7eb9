/*
 * Static log switches and wrappers that write to Android's log under the FPC_SCFP_LOG tag. The
 * flags are plain mutable statics, changed together by closeLog and enableLog or one at a time by
 * debug, info and error, and read on every call.
 */
package com.tencent.safecloud.device.openlib;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FPC_SCFP_LOG";
    public static boolean isDebug = false;
    public static boolean showInfo = false;
    public static boolean showError = false;
    public static boolean isDebugTime = true;

    public LogUtil() {
    }

    public static void closeLog() {
        isDebug = false;
        showInfo = false;
        showError = false;
    }

    public static void enableLog() {
        isDebug = true;
        showInfo = true;
        showError = true;
    }

    public static void debug(boolean bool) {
        isDebug = bool;
    }

    public static void info(boolean bool) {
        showInfo = bool;
    }

    public static void error(boolean bool) {
        showError = bool;
    }

    public static void d(String line) {
        // Debug lines are written at info level, gated by isDebug.
        if(isDebug) {
            Log.i("FPC_SCFP_LOG", line);
        }

    }

    public static void i(String line) {
        if(showInfo) {
            Log.i("FPC_SCFP_LOG", line);
        }

    }

    public static void e(String line) {
        if(showError) {
            Log.e("FPC_SCFP_LOG", line);
        }

    }

    public static void e(String line, Throwable err) {
        // The message is logged even when showError is off; only the stack trace depends on the
        // flag.
        Log.e("FPC_SCFP_LOG", line);
        if(showError) {
            err.printStackTrace();
        }

    }

    public static void dev(String line) {
    }

    public static void info(String line) {
        // Logs unconditionally, unlike i.
        Log.i("FPC_SCFP_LOG", line);
    }
}
