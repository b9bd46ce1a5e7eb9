/*
 * Plain holder for the three values that sendLaunchGift passes to the game's listener.
 */
package com.tencent.ysdk.module.launchgift.impl;

public class LaunchGiftData {

    public String gameUid;
    public long launchTime;
    public String extraData;
}
