/*
 * Lazily builds one LaunchGiftApi that looks up the module registered as "launchGift" in
 * ModuleManager and forwards launch-gift calls to it when it implements LaunchGiftInterface. If
 * the lookup fails or returns another type, the instance is still published with a null delegate.
 * In that case every forwarding method does nothing and checkLaunchGift returns false.
 */
package com.tencent.ysdk.module.launchgift;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

public class LaunchGiftApi {
    /**
     * Null when no suitable module was found; protected so LaunchGiftHelper in the same package
     * can read it directly.
     */
    protected LaunchGiftInterface launchGiftInterface = null;
    private static volatile LaunchGiftApi instance = null;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock ensure
     * only one instance is built even when several threads call this first.
     */
    public static LaunchGiftApi getInstance() {
        if (instance == null) {
            synchronized (LaunchGiftApi.class) {
                if (instance == null) {
                    LaunchGiftApi api = new LaunchGiftApi();
                    ModuleManager moduleManager = ModuleManager.getInstance();
                    if (moduleManager != null) {
                        BaseModule module = moduleManager.getModule("launchGift");
                       String debugTag = "";
                        if (module != null && module instanceof LaunchGiftInterface) {
                            api.launchGiftInterface = (LaunchGiftInterface) module;
                            debugTag = "LaunchGiftApi";
                        } else {
                            debugTag = "LaunchGiftApi module is bad";
                        }

                        // Logged in both cases under the YSDK_DOCTOR tag, with text that tells
                        // which case occurred.
                        Logger.info("YSDK_DOCTOR", debugTag);

                    }
                    // Written only after the delegate is set, so the volatile write publishes a
                    // fully wired instance to other threads.
                    instance = api;
                }
            }
        }
        return instance;
    }
    public boolean checkLaunchGift()  {
        // Returns false instead of throwing when the module is absent.
        return (launchGiftInterface != null) ? launchGiftInterface.isLaunchFromYyb() : false;
    }
    public void regOnLaunchGiftListener(OnLaunchGiftListener onLaunchGiftListener) {
        if (launchGiftInterface != null) {
            launchGiftInterface.setLaunchGiftListener(onLaunchGiftListener);
        }
    }
    public void setGameUID(String gameUID) {

        if (launchGiftInterface != null) {
            launchGiftInterface.setGameUid(gameUID);
        }

    }
    public void showLaunchGiftView() {
        if (launchGiftInterface != null) {
            launchGiftInterface.showLaunchGiftView();
        }
    }

}
