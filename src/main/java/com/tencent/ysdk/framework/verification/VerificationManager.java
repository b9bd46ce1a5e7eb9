package com.tencent.ysdk.framework.verification;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.libware.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the game's integration of the SDK (its config, channel file and manifest) and logs what
 * is missing; in debug mode each check that passes is logged too.
 */
public class VerificationManager {
    private static final String TAG = "YSDK_VERIFY";
    private static final String[] REQUIRED_CONFIG = {"QQ_APP_ID", "WX_APP_ID", "OFFER_ID", "YSDK_URL"};
    private static boolean debug;
    private static String testUrl = "";

    public static void setTestUrl(String url) {
        testUrl = url;
        Logger.warn(TAG, "test environment: " + url);
    }

    public static void enableDebug() {
        // Cannot be switched off again. From now on, passing checks also log at info level.
        debug = true;
    }

    /** The SDK version must be the one this build's patch base was made for. */
    public static boolean verifyVersion() {
        String version = YsdkManager.getInstance().getYSDKVersion();
        // This is an exact string match, so any difference in text fails the check.
        boolean ok = HotfixManager.getPatchVersion().equals(version);
        report(ok, "YSDK version " + version + ", patch base " + HotfixManager.getPatchVersion());
        return ok;
    }

    /** Every required config key has a value. Answers the missing keys. */
    public static List<String> verify() {
        List<String> missing = new ArrayList<String>();
        for (String key : REQUIRED_CONFIG) {
            // Blank values count as missing, because readConfig answers the default for them.
            if (Config.readConfig(key, "").length() == 0) {
                missing.add(key);
            }
        }
        report(missing.isEmpty(), "config keys missing: " + missing);
        return missing;
    }

    /** The channel file ships in the assets. */
    public static boolean verifyChannel() {
        boolean ok;
        try {
            // Opened only to test that the file is present; the stream is closed at once.
            YsdkManager.getInstance().getContext().getAssets().open("channel.ini").close();
            ok = true;
        } catch (Exception e) {
            ok = false;
        }
        report(ok, "assets/channel.ini present");
        return ok;
    }

    /** An activity the SDK starts is not declared in the manifest. */
    public static void reportMissingActivity() {
        // Always logs the error. declared lists the manifest's activity names and is empty when
        // the lookup fails.
        Context context = YsdkManager.getInstance().getContext();
        List<String> declared = new ArrayList<String>();
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    declared.add(info.name);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
        Logger.error(TAG, "an activity the SDK starts is missing from AndroidManifest.xml; declared: " + declared);
    }

    /**
     * Failures always log at error level. Passes log only after enableDebug.
     */
    private static void report(boolean ok, String what) {
        if (!ok) {
            Logger.error(TAG, "failed: " + what);
        } else if (debug) {
            Logger.info(TAG, "ok: " + what);
        }
    }
}
