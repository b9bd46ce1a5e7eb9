/*
 * Filters the SDK's messages and writes them to Android's log. Every debug, info, warn and error
 * overload, and each of their d, i, w, e, log and printException aliases, ends in write. write
 * prints only when the shared static level is at or below that call's threshold. The level starts
 * at 1 and changes only through init.
 */
package com.tencent.ysdk.libware.log;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log. Levels follow YSDK_LOG_LEVEL (the QQ app id is not needed to log): 1 debug and up, 2 info, 3 warn, 4 error only.
 */
public class Logger {
    private static final String DEFAULT_TAG = "YSDK";
    private static int level = 1;

    /**
     * Takes the level from logLevel after trimming spaces; context and qqAppId are not read. A
     * null or non-numeric value falls back to 1, so everything is logged.
     */
    public static void init(Context context, String qqAppId, String logLevel) {
        try {
            level = Integer.parseInt(logLevel.trim());
        } catch (Exception e) {
            level = 1;
        }
    }

    private static void write(int priority, int minLevel, String tag, Object msg) {
        // Example: with level 3, warn (3) and error (4) print, while debug (1) and info (2) do
        // not. A level of 0 or below prints every call, and 5 or above prints none.
        if (level <= minLevel) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, 1, tag, msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, 2, tag, msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void i(String tag, Object msg) {
        info(tag, msg);
    }

    public static void warn(String msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, 3, tag, msg);
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void w(String tag, Object msg) {
        warn(tag, msg);
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, 4, tag, msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    public static void printException(String tag, Throwable e) {
        // The full stack trace is logged at error level, so it shows unless the level is above 4.
        error(tag, Log.getStackTraceString(e));
    }
}
