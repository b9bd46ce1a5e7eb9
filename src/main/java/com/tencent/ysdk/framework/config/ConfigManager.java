package com.tencent.ysdk.framework.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The cloud config (the settings reply's sdk_conf: a JSON object of config keys and values). It is
 * kept per user, the one set by setUser, and the device's copy (platform 0) is loaded at start.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final Map<String, String> values = new HashMap<String, String>();
    private int platform;
    private String openId = "";

    public static ConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return YsdkManager.getInstance().getContext().getSharedPreferences("YSDK_CLOUD_CONFIG", Context.MODE_PRIVATE);
    }

    private String userKey() {
        // Platform 1 with openId abc gives conf_1_abc. The device's key is conf_0_.
        return "conf_" + platform + "_" + openId;
    }

    /** Loads the stored cloud config of the device. */
    public void load() {
        // Switches to the device user first, so the stored copy is read under the device's key.
        setUser(0, "");
        String stored = prefs().getString(userKey(), "");
        if (stored.length() > 0) {
            apply(stored);
        }
    }

    public synchronized void setUser(int platform, String openId) {
        this.platform = platform;
        // Only changes the key that later configs are stored under. Values already held are kept.
        this.openId = openId == null ? "" : openId;
    }

    /** Applies a cloud config over the local one and keeps it for the current user. */
    public void parseConfig(String config) {
        // A config that fails to parse is not stored.
        if (apply(config)) {
            prefs().edit().putString(userKey(), config).apply();
        }
    }

    private synchronized boolean apply(String config) {
        try {
            JSONObject json = new JSONObject(config);
            // Values merge over earlier ones and are never cleared. If a key fails, the keys read
            // before it stay applied.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return true;
        } catch (Exception e) {
            Logger.error("YSDK", "bad cloud config: " + e);
            return false;
        }
    }

    synchronized String getValue(String key) {
        return values.get(key);
    }
}
