package com.tencent.ysdk.module.launchgift;

/** Implemented by the game: hears the launch gift of a launch from the store app. */
public interface OnLaunchGiftListener {
    void notifyLaunchGift(String gameUid, long launchTime, String extraData);
}
