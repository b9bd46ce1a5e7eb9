package com.tencent.ysdk.module.AntiAddiction;

import com.tencent.ysdk.module.AntiAddiction.impl.AntiAddictModule;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

/** The anti-addiction module's entry; with no module every call does nothing. */
public class AntiAddictionApi {
    /**
     * Volatile so that other threads see the instance only once it is fully built.
     */
    private static volatile AntiAddictionApi instance;
    private AntiAddictModule module;

    public static AntiAddictionApi getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionApi.class) {
                if (instance == null) {
                    AntiAddictionApi api = new AntiAddictionApi();
                    // The module is looked up once. If ModuleManager has no "antiAddiction" module
                    // yet, it stays null for this instance's life, and every call does nothing.
                    BaseModule module = ModuleManager.getInstance().getModule("antiAddiction");
                    if (module instanceof AntiAddictModule) {
                        api.module = (AntiAddictModule) module;
                    }
                    // Published only after the module is set.
                    instance = api;
                }
            }
        }
        return instance;
    }

    /** The module, or null when there is none. */
    public AntiAddictModule getModule() {
        return module;
    }

    /** The game went to the background: its play time stops counting. */
    public void setGameBackground() {
        if (module != null) {
            module.setGameBackground();
        }
    }

    /** The game came back from the background: its play time counts again. */
    public void resetGameStartFromBackground() {
        if (module != null) {
            module.resetGameStartFromBackground();
        }
    }

    public void visitorLogin() {
        if (module != null) {
            module.visitorLogin();
        }
    }

    public void registerRealName() {
        if (module != null) {
            module.registerRealName();
        }
    }
}
