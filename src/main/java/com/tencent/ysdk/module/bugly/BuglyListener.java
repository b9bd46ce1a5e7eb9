package com.tencent.ysdk.module.bugly;

/** The game's extras for a crash report. */
public interface BuglyListener {
    /**
     * The text extra for a crash report.
     */
    String OnCrashExtMessageNotify();

    /**
     * The byte extra for a crash report.
     */
    byte[] OnCrashExtDataNotify();
}
