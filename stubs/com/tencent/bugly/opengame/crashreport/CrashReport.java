package com.tencent.bugly.opengame.crashreport;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the crash reporter (outside code, not to be had here). It keeps what it is given
 * and, on an uncaught exception, asks the strategy's callback for its extras, keeps them as the
 * last report and passes the exception on to the handler that was there before.
 */
public class CrashReport {
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        public String appPackageName;
        public String appVersion;
        public String appChannel;
        public long appReportDelay;
        public CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String name) {
            appPackageName = name;
        }

        public void setAppVersion(String version) {
            appVersion = version;
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        public void setAppReportDelay(long delay) {
            appReportDelay = delay;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            crashHandleCallback = callback;
        }
    }

    /** The last crash report: its extra values and extra data. */
    public static Map<String, String> lastExtras;
    public static byte[] lastExtraData;
    public static String appId;
    public static String userId;
    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                report(error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    /** Builds the report of a Java crash (type 0) as the uncaught-exception handler does. */
    private static void report(Throwable error) {
        CrashHandleCallback callback = strategy == null ? null : strategy.crashHandleCallback;
        if (callback != null) {
            String stack = android.util.Log.getStackTraceString(error);
            lastExtras = callback.onCrashHandleStart(0, error.getClass().getName(), String.valueOf(error.getMessage()), stack);
            lastExtraData = callback.onCrashHandleStart2GetExtraDatas(0, error.getClass().getName(), String.valueOf(error.getMessage()), stack);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
