package com.tencent.tmapkupdatesdk.internal.settings;

import android.content.Context;

/**
 * Stored settings of the update library. Nothing in this build stores or reads one, so init has
 * nothing to open.
 */
public class SettingManager {

    private static SettingManager instance;

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    public void init(Context context) {
    }
}
