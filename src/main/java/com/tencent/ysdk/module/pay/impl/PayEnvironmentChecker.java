/*
 * Checks at runtime that the host app's manifest declares what the payment library needs: a fixed
 * set of permissions, and four payment activities with set attributes. Both static check methods
 * read the package from the context held by the manager singleton. Each problem they find goes to
 * reportError, which logs the specific message and then prints two general warning lines through
 * reportConfigError. The checks return nothing, so problems show up only in the log, and the two
 * checks do not depend on each other's order.
 */
package com.tencent.ysdk.module.pay.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.view.WindowManager;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.module.BaseConfigChecker;

import java.util.Arrays;
import java.util.List;

/**
 * 支付SDK需要的环境检测
 */
public class PayEnvironmentChecker extends BaseConfigChecker {

    /**
     * Compares the permissions this package requests in its manifest with the fixed list below,
     * and reports each missing one separately.
     */
    protected static void checkPermissions() {
        final String[] libwarePermissions = {
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_STATE",
                "android.permission.RESTART_PACKAGES",
                "android.permission.GET_TASKS",
                "android.permission.READ_SMS",
                "android.permission.SEND_SMS",
                "android.permission.WRITE_SETTINGS",
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
        };

        // Reads the package of the app that hosts the SDK, taken from the manager's context, not a
        // passed-in one.
        PackageManager pm = YsdkManager.getInstance().getContext().getPackageManager();
        String pkgName = YsdkManager.getInstance().getContext().getPackageName();

        try {
            // 获取权限列表
            PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);

            // 转成List
            List<String> permissions = Arrays.asList(pi.requestedPermissions);

            // Uses a linear contains on the list. With twelve required names this is at most
            // twelve scans, one per name.
            for (int i = 0; i < libwarePermissions.length; i++) {
                if (!permissions.contains(libwarePermissions[i])) {
                    reportError("Missing Android Permission " + libwarePermissions[i]);
                }
            }

        } catch (NameNotFoundException e) {
            // Looking up the app's own package name is not expected to fail. If it does, no
            // permission is checked and only this one error is reported.
            e.printStackTrace();
            reportError("Parse Android Permission error");
        }
    }

    /**
     * Looks up each of four payment activities by component name in this package and checks its
     * manifest attributes. Each activity has its own try block, so an undeclared activity is
     * reported and the checks for the later activities still run.
     */
    protected static void checkActivities() {
        Context context = YsdkManager.getInstance().getContext();
        String pkName = context.getPackageName();
        // cn and ai are reused by every block below. Each block reassigns them before reading
        // them.
        ComponentName cn = null;
        ActivityInfo ai = null;

        // check APMidasPayProxyActivity
		try {
			String className = "com.tencent.midas.proxyactivity.APMidasPayProxyActivity";
			cn = new ComponentName(pkName, className);
			// GET_META_DATA is passed so the returned ActivityInfo also carries metaData. The
			// lookup throws NameNotFoundException when the activity is not declared, which jumps
			// to the catch without running the attribute checks.
			ai = context.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
			// When these helpers return false, only the general warning is printed, with no
			// message naming the activity.
			if (!checkConfigChanges(ai, className)) {
				reportConfigError();
			}
			// Its result is not checked here. Whatever it finds is not turned into a report by
			// this method.
			checkTheme(ai, className);

			if (!checkIntentFilter(ai, className)) {
				reportConfigError();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			reportError("AndroidMainfest: activity: " + "com.tencent.midas.proxyactivity.APMidasPayProxyActivity"
					+ "has not been declared in AndroidMainfest.xml !");
		}

        // check APMidasWXPayActivity
        try {
            String className = "com.tencent.midas.wx.APMidasWXPayActivity";
            cn = new ComponentName(pkName, className);
            ai = context.getPackageManager().getActivityInfo(cn,
                    PackageManager.GET_META_DATA);

            if (!checkIntentFilter(ai, className)) {
                reportConfigError();
            }
            // APMidasWXPayActivity的android:exported是否设置为true
            if (ai.exported == false) {
                reportError("AndroidMainfest: the exported of " + className
                        + " must be true");
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            reportError("AndroidMainfest: activity: " + "com.tencent.midas.wx.APMidasWXPayActivity"
                    + "has not been declared in AndroidMainfest.xml !");
        }

        // check APMidasQQWalletActivity
        try {
            String className = "com.tencent.midas.qq.APMidasQQWalletActivity";
            cn = new ComponentName(pkName, className);
            ai = context.getPackageManager().getActivityInfo(cn,
                    PackageManager.GET_META_DATA);
            if (!checkConfigChanges(ai, className)) {
                reportConfigError();
            }
            if (!checkIntentFilter(ai, className)) {
                reportConfigError();
            }
            // APMidasQQWalletActivity的android:launchMode是否正确设置
            if (ai.launchMode != ActivityInfo.LAUNCH_SINGLE_TOP) {
                reportError("AndroidMainfest: the launchMode of " + className
                        + " must be singleTop");
            }
            // APMidasQQWalletActivity的android:exported是否设置为true
            if (ai.exported == false) {
                reportError("AndroidMainfest: the exported of " + className
                        + " must be true");
            }
            // check android:scheme属性是否正确设置
            Intent testIntent = new Intent();
            // The first resolve test carries only the data URI, so it checks the declared scheme
            // and nothing else.
            testIntent.setData(Uri.parse("qwalletYOUR_QQ_APP_ID://"));
            if (!canResolveIntent(testIntent, className)) {
                reportError("AndroidMainfest: android:scheme of " + className
                        + "  must be the same as qwalletYOUR_QQ_APP_ID");
            }
            // check category
            testIntent.setAction(Intent.ACTION_VIEW);
            testIntent.addCategory(Intent.CATEGORY_DEFAULT);
            testIntent.addCategory(Intent.CATEGORY_BROWSABLE);

            if (!canResolveIntent(testIntent, className)) {
                reportError("AndroidMainfest: " + className + " Category Error");
            }

        } catch (NameNotFoundException e) {
            e.printStackTrace();
            reportError("AndroidMainfest: activity: " + "com.tencent.midas.qq.APMidasQQWalletActivity"
                    + "has not been declared in AndroidMainfest.xml !");
        }

        // check APWebJSBridgeActivity
        try {
            String className = "com.tencent.midas.jsbridge.APWebJSBridgeActivity";
            cn = new ComponentName(pkName, className);
            ai = context.getPackageManager().getActivityInfo(cn,
                    PackageManager.GET_META_DATA);

            if (!checkIntentFilter(ai, className)) {
                reportConfigError();
            }
            // APWebJSBridgeActivity的 android:windowSoftInputMode是否正确设置
            if (ai.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
                reportError("AndroidMainfest: the windowSoftInputMode of "
                        + className + " must be :stateAlwaysHidden");
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            reportError("AndroidMainfest: activity: " + "com.tencent.midas.jsbridge.APWebJSBridgeActivity"
                    + "has not been declared in AndroidMainfest.xml !");
        }

    }

    /**
     * Every specific error is logged first and then followed by the same two general warning
     * lines.
     */
    private static void reportError(String msg) {
        logCheckError(msg);
        reportConfigError();
    }

    /**
     * Prints two fixed warning lines under the check log tag. It is called once per problem, so
     * three problems print six lines.
     */
    private static void reportConfigError() {
        String msg1 = "* 注意：YSDK配置检测模块检测到您支付接入相关配置错误,请通过下面的链接检查确认：";
        String msg2 = "* http://wiki.open.qq.com/wiki/%E6%94%AF%E4%BB%98%EF%BC%88Midas%EF%BC%89%E6%8E%A5%E5%85%A5#2.1_Midas.E6.8E.A5.E5.85.A5AndroidMainfest.E4.BF.AE.E6.94.B9";

        com.tencent.ysdk.libware.log.Logger.warn("YSDK_CHECK", msg1);
        com.tencent.ysdk.libware.log.Logger.warn("YSDK_CHECK", msg2);
    }
}
