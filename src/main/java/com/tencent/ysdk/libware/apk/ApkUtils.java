/*
 * Reads package facts through the PackageManager and turns failures into neutral values: null,
 * false, "" or 0. getPackageInfo is the shared lookup behind isInstalled, both version getters,
 * getAppVersion and getYybApkInfo. The remaining methods read the app's own label, installer and
 * package name, and getInstalledApks copies every installed package into LocalApkInfo records.
 */
package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.tencent.ysdk.framework.YsdkManager;

import java.util.ArrayList;
import java.util.List;

/** Facts about installed packages, read from the PackageManager. */
public class ApkUtils {
    public static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";

    /**
     * Keeps nothing; an instance is needed only to call getInstalledApks.
     */
    public ApkUtils(Context context) {
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A missing package and a package without a version name both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A missing package gives 0.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's own version name. */
    public static String getAppVersion(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /** The store that installed the app, or "" when it was installed otherwise. */
    public static String getMediaType(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The store app's package info, or null when it is not installed. */
    public static PackageInfo getYybApkInfo() {
        // Uses the context held by YsdkManager rather than one passed in.
        return getPackageInfo(YsdkManager.getInstance().getContext(), YYB_PACKAGE);
    }

    public List<LocalApkInfo> getInstalledApks(Context context) {
        List<LocalApkInfo> list = new ArrayList<LocalApkInfo>();
        // Flags 0 asks for no extra details per package; unlike the other lookups, an exception
        // here is not caught and reaches the caller.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            LocalApkInfo apk = new LocalApkInfo();
            apk.packageName = info.packageName;
            apk.versionCode = info.versionCode;
            // versionName is copied as is and can be null here.
            apk.versionName = info.versionName;
            list.add(apk);
        }
        return list;
    }
}
