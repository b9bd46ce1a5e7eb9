package com.tencent.tmapkupdatesdk.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings of the update library: the time of the last answered check.
 */
public class SettingManager {

    private static SettingManager instance;

    private SharedPreferences preferences;

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("tmapkupdatesdk_settings", Context.MODE_PRIVATE);
    }

    public void setLastCheckTime(long time) {
        if (preferences != null) {
            preferences.edit().putLong("last_check_time", time).apply();
        }
    }
}
