/*
 * Switches sandbox mode on from a parameter map. A non-empty packageName is required; it is stored
 * as the open id, the isLogin flag is copied, and the icon is hidden.
 */
package com.tencent.ysdk.module.sandbox;

import android.text.TextUtils;

import com.tencent.ysdk.module.icon.IconApi;

import java.util.Map;

public class SandboxStarter {

    public static void start(Map params) {
        String packageName = (String) params.get("packageName");

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        SandboxConfig.enable();

        SandboxConfig.setOpenId(packageName);

        // Unboxing requires isLogin to be present as a Boolean; a missing value throws
        // NullPointerException.
        SandboxConfig.setLogin((Boolean) params.get("isLogin"));

        IconApi.getInstance().hideIcon();
    }
}
