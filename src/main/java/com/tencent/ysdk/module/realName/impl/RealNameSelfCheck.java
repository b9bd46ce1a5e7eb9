/*
 * Answers whether RegisterRealNameActivity is declared for this app. PackageManager throws when
 * asked about an undeclared activity; that case is reported through VerificationManager and
 * answered false.
 */
package com.tencent.ysdk.module.realName.impl;

import android.content.ComponentName;
import android.content.Context;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.verification.VerificationManager;

/** Checks that the manifest declares the real-name form. */
class RealNameSelfCheck {
    static boolean check() {
        Context context = YsdkManager.getInstance().getContext();
        try {
            // Flags 0 ask for no extra details, because only whether the lookup throws matters.
            context.getPackageManager().getActivityInfo(new ComponentName(context, RegisterRealNameActivity.class), 0);
            return true;
        } catch (Exception e) {
            VerificationManager.reportMissingActivity();
            return false;
        }
    }
}
