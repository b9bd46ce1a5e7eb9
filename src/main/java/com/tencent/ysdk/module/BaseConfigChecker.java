package com.tencent.ysdk.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

import java.util.List;

/** Checks of the game's manifest that a module's self-check runs; problems are logged. */
public class BaseConfigChecker {
    private static final String TAG = "YSDK_CHECK";

    protected static void logCheckError(String msg) {
        Logger.error(TAG, msg);
    }

    /** The activity must handle orientation, screen size and keyboard changes itself. */
    protected static boolean checkConfigChanges(ActivityInfo info, String className) {
        // All three bits are needed: "orientation|screenSize" without keyboardHidden fails.
        int needed = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_KEYBOARD_HIDDEN;
        if ((info.configChanges & needed) != needed) {
            logCheckError("AndroidMainfest: android:configChanges of " + className
                    + " must hold orientation|screenSize|keyboardHidden");
            return false;
        }
        return true;
    }

    /** The activity should have a theme of its own; one without is logged. */
    protected static boolean checkTheme(ActivityInfo info, String className) {
        // A theme of 0 means the activity sets none of its own; an application theme is not
        // considered.
        if (info.theme == 0) {
            logCheckError("AndroidMainfest: " + className + " has no theme");
            return false;
        }
        return true;
    }

    /** An explicit intent for the activity must resolve to it. */
    protected static boolean checkIntentFilter(ActivityInfo info, String className) {
        // An explicit intent with this package and class name.
        Intent intent = new Intent().setClassName(info.packageName, className);
        if (!canResolveIntent(intent, className)) {
            logCheckError("AndroidMainfest: " + className + " cannot be started");
            return false;
        }
        return true;
    }

    /**
     * True only if an activity of exactly this class name resolves; an empty result gives false.
     */
    protected static boolean canResolveIntent(Intent intent, String className) {
        Context context = YsdkManager.getInstance().getContext();
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            // Entries without activity info are skipped.
            if (info.activityInfo != null && className.equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }
}
