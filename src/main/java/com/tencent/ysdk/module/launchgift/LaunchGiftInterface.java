/*
 * Contract that the launchGift module implements and that LaunchGiftApi and LaunchGiftHelper call
 * through.
 */
package com.tencent.ysdk.module.launchgift;

import android.content.Intent;

import com.tencent.ysdk.module.launchgift.impl.LaunchGiftData;

public interface LaunchGiftInterface {

    void handleLaunchIntent(Intent intent);

    void setLaunchGiftListener(OnLaunchGiftListener onLaunchGiftListener);

    void sendLaunchGift(LaunchGiftData launchGiftData);

    void setGameUid(String gameUid);

    /**
     * In LaunchGiftModule this flag is set by handleLaunchIntent and cleared by
     * showLaunchGiftView.
     */
    boolean isLaunchFromYyb();
    String getGameUid();

    String getExtraData();

    void showLaunchGiftView();
}
