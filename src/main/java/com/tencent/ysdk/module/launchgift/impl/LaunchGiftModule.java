/*
 * Implements the launch-gift module. handleLaunchIntent reads a launch flag and an optional
 * parameter string from the starting Intent. Games register a listener and set their uid, and
 * sendLaunchGift passes a LaunchGiftData to that listener. showLaunchGiftView triggers the
 * immersive-icon feature "launchGift" and resets the flag, so isLaunchFromYyb returns true only
 * between a flagged intent and the next view request.
 */
package com.tencent.ysdk.module.launchgift.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.launchgift.LaunchGiftInterface;
import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public class LaunchGiftModule extends BaseModule implements LaunchGiftInterface {
    public static final String TAG = "YSDK_LAUNCH_GIFT";
    private String gameUid = "";
    private OnLaunchGiftListener onLaunchGiftListener;
    private String extraData = "";
    private boolean launchFromYyb = false;

    public LaunchGiftModule() {
        // This name is the key LaunchGiftApi passes to ModuleManager.getModule to find the module.
        super.name = "launchGift";

    }


    @Override
    public void handleLaunchIntent(Intent intent) {
        try {
            // Using the current value as the default means an intent without this extra leaves the
            // flag unchanged instead of resetting it to false.
            launchFromYyb = intent.getBooleanExtra("INTENT_LAUNCH_FROM_YYB", launchFromYyb);
            String param = intent.getStringExtra("INTENT_LAUNCH_FROM_YYB_PARAM");
            // A missing or empty parameter keeps the extraData stored earlier.
            if (!TextUtils.isEmpty(param)) {
                extraData = param;
            }

            Logger.info(TAG, "handleIntent isLaunchFromYYB:" + launchFromYyb);

        } catch (Exception e) {
            Logger.error(TAG, "handleIntent isLaunchFromYYB fail");
        }
    }

    @Override
    public void setLaunchGiftListener(OnLaunchGiftListener onLaunchGiftListener) {
        this.onLaunchGiftListener = onLaunchGiftListener;
        Logger.info(TAG,  "regOnLaunchGiftListener success :" + onLaunchGiftListener.toString());
    }

    @Override
    public void sendLaunchGift(LaunchGiftData launchGiftData) {

        try {
            // Both a registered listener and data are required; otherwise the gift is dropped with
            // an error log.
            if (this.onLaunchGiftListener != null && launchGiftData != null) {
                Logger.info(TAG, "LaunchGift send to game success: onLaunchGiftListener is calling ");
                onLaunchGiftListener.notifyLaunchGift(launchGiftData.gameUid, launchGiftData.launchTime, launchGiftData.extraData);
               Logger.info(TAG, "LaunchGift send to game success: onLaunchGiftListener is called ");
            } else {
                Logger.error(TAG, "LaunchGift send to game has Exception: onLaunchGiftListener is Null or launchGiftData is Null");

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "LaunchGift send to game has Exception:" + e.getMessage());

        }
    }

    @Override
    public void setGameUid(String gameUid) {
         this.gameUid = gameUid;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public boolean isLaunchFromYyb()  {
        Logger.info(TAG, "checkLaunchGift isLaunchFromYYB:" + launchFromYyb);

        return launchFromYyb;
    }

    @Override
    public String getGameUid() {
        return gameUid;
    }
    @Override
    public String getExtraData() {
        return  extraData;
    }

    @Override
    public void showLaunchGiftView() {
        // The uid check only changes what is logged; the feature is performed either way.
        if (!TextUtils.isEmpty(getGameUid())) {
            Logger.info(TAG, "showLaunchGiftView send to sdk with extraData uid:" + getGameUid());
        } else {
            Logger.error("YSDK_DOCTOR", "showLaunchGiftView send to sdk with extraData uid is null");
        }
        ImmersiveIconApi.getInstance().performFeature("launchGift");
        // Cleared after showing, so later checkLaunchGift calls return false until another flagged
        // intent is handled.
        launchFromYyb = false;
    }


}
