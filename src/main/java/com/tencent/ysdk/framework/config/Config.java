/*
 * Loads the local properties on each init call and answers lookups by key. A lookup takes the
 * cloud value first, then the local one, then the caller's default.
 */
package com.tencent.ysdk.framework.config;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings: assets/ysdkconf.ini, with the values of the cloud config (ConfigManager)
 * over them.
 */
public class Config {
    private static final String FILE = "ysdkconf.ini";
    private static final Properties local = new Properties();

    public static synchronized void init() {
        // The set is cleared first, so a re-init drops keys gone from the file; if reading fails,
        // the local set stays empty.
        local.clear();
        try {
            InputStream in = YsdkManager.getInstance().getContext().getAssets().open(FILE);
            try {
                local.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error("YSDK", FILE + " could not be read: " + e);
        }
    }

    public static synchronized String readConfig(String key, String defaultValue) {
        String value = ConfigManager.getInstance().getValue(key);
        if (value == null) {
            value = local.getProperty(key);
        }
        // A blank cloud value still hides the local one, because the local lookup runs only on
        // null, so the default is returned.
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        return value.trim();
    }

    public static int readConfig(String key, int defaultValue) {
        try {
            // Values are trimmed before parsing, so " 12" gives 12 and "abc" gives the default.
            return Integer.parseInt(readConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A switch is on when its value is "1" or "true", off for any other value. */
    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        String value = readConfig(key, "");
        if (value.length() == 0) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static synchronized void printAllConfig() {
        // Lists only the local file's keys, each with its effective value.
        for (String key : local.stringPropertyNames()) {
            Logger.debug("YSDK", key + "=" + readConfig(key, ""));
        }
    }
}
