/*
 * Tracks app sessions through activity lifecycle callbacks and reports launches. Creating the
 * tracker counts as a cold launch and opens the first session. Later, coming back to the
 * foreground after at least a minute in the background counts as a warm launch, resets the event
 * sequence and opens a new session. Session id, start time and foreground state live in static
 * fields that other code reads. The single registered instance tracks which activities are started
 * and tells anti-addiction when the app moves to the background and back.
 */
package com.tencent.ysdk.module.stat.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.stat.StatDeviceInfo;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.stat.StatTypes.StatAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SessionTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * A 32-character id made from a random UUID with its dashes removed. It is empty until the
     * first tracker is constructed.
     */
    private static String sessionId = "";
    private static String previousSessionId = "";
    private static long sessionStartTime = 0;
    private static int startedCount = 0;
    private static boolean inForeground = false;
    private static boolean launchFlag = false;
    private static boolean registered = false;

    private long backgroundTime = 0;
    private ArrayList activeActivities = new ArrayList<String>();
    private String mainActivity;

    /**
     * Set when the activity that created the tracker stops, and never cleared. After that, an
     * empty activity list counts as going to the background.
     */
    private static boolean mainActivityStopped = false;

    public static String getSessionId() {
        return sessionId;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    /**
     * The static flag limits registration to one tracker per process; later calls with other
     * activities are ignored.
     */
    public static void startTracking(@NonNull Activity activity) {
        if (!registered) {
            SessionTracker tracker = new SessionTracker(activity);
            activity.getApplication().registerActivityLifecycleCallbacks(tracker);
            registered = true;
        }
    }

    public static String getPreviousSessionId() {
        return previousSessionId;
    }

    public static String getSessionStartTime() {
        return String.valueOf(sessionStartTime);
    }

    public SessionTracker(Activity activity) {
        this.mainActivity = activity.toString();
        long startTime = System.currentTimeMillis();
        StatAction eventAction = StatAction.Media;
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("launchType", "cold");
        // startTime is also passed as accumDuration, so the reported duration is only the short
        // gap until StatReporter computes it.
        StatReporter.reportLoginTypedEvent("YSDK_System_Launch", 0, "app launch", eventParams, startTime, true, eventAction, "");
        previousSessionId = sessionId;
        sessionId = UUID.randomUUID().toString().replace("-", "");
        sessionStartTime = startTime;
        inForeground = true;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        // Activities are tracked by their toString value. The list is never empty after this add,
        // so the branch below always runs.
        this.activeActivities.add(activity.toString());
        if (this.activeActivities.size() > 0) {
            if (!inForeground) {
                AntiAddictionApi.getInstance().resetGameStartFromBackground();
                long startTime = System.currentTimeMillis();
                StatAction eventAction = StatAction.Media;
                HashMap<String, String> eventParams = new HashMap<>();
                // Only a background gap of at least 60000 ms starts a new session. For example,
                // returning 50 s after going to the background keeps the old session id and sends
                // no launch event.
                if ((startTime - backgroundTime) >= 60 * 1000) {
                    eventParams.put("launchType", "warm");
                    StatDeviceInfo.resetSequence();
                    StatReporter.reportLoginTypedEvent("YSDK_System_Launch", 0, "app launch", eventParams, startTime, true, eventAction, "");

                    previousSessionId = sessionId;
                    sessionId = UUID.randomUUID().toString().replace("-", "");
                    sessionStartTime = startTime;
                }
            }
            inForeground = true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity.toString().equals(this.mainActivity)) {
            mainActivityStopped = true;
        }
        // Activities started before registration are not in the list. For those, the app is marked
        // as in the background only when the main activity stops with an empty list.
        if (activeActivities.contains(activity.toString())) {
            activeActivities.remove(activity.toString());
            startedCount--;
            if (activeActivities.size() != 0) {
                // do nothing
            } else if (!mainActivityStopped) {
                // The list emptied while the main activity has never stopped, which the log treats
                // as a lifecycle problem. Foreground state is left unchanged.
                Logger.error("生命周期异常，请检查是否在LaunchActvity.onCreate()里初始化YSDK");
            } else {
                // background or destroyed
                inForeground = false;
                backgroundTime = System.currentTimeMillis();
                AntiAddictionApi.getInstance().setGameBackground();
            }
        } else if (activeActivities.size() == 0 && activity.toString().equals(this.mainActivity)) {
            // background or destroyed
            inForeground = false;
            backgroundTime = System.currentTimeMillis();
            AntiAddictionApi.getInstance().setGameBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
