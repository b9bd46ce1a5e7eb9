package com.tencent.ysdk.framework.hotfix;

import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;

/**
 * The SDK's version as this build's code has it. A patch dex brings its own FixInfo, which then
 * answers the patched version.
 */
public class FixInfo {
    /**
     * Both the version and the tag come from HotfixManager's patch values.
     */
    public static String getYSDKVersion() {
        return HotfixManager.getPatchVersion();
    }

    public static String getYSDKTag() {
        return HotfixManager.getPatchTag();
    }

    /**
     * This build's copy answers "origin " followed by the version.
     */
    public String testFix() {
        return "origin " + getYSDKVersion();
    }
}
