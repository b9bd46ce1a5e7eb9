/*
 * Static shortcuts that pass intent handling, gift delivery and the game uid and extra data reads
 * straight to the delegate held by the LaunchGiftApi singleton.
 */
package com.tencent.ysdk.module.launchgift;

import android.content.Intent;

import com.tencent.ysdk.module.launchgift.impl.LaunchGiftData;

public class LaunchGiftHelper {
    /**
     * Unlike the LaunchGiftApi methods these skip the null check on the delegate, so they require
     * the launchGift module to be registered.
     */
    public static void handleLaunchIntent(Intent intent) {
        LaunchGiftApi.getInstance().launchGiftInterface.handleLaunchIntent(intent);
    }

    public static void sendLaunchGift(LaunchGiftData launchGiftData) {
        LaunchGiftApi.getInstance().launchGiftInterface.sendLaunchGift(launchGiftData);
    }

    public static String getGameUid() {
        return LaunchGiftApi.getInstance().launchGiftInterface.getGameUid();
    }

    public static String getExtraData() {
        return LaunchGiftApi.getInstance().launchGiftInterface.getExtraData();
    }
}
