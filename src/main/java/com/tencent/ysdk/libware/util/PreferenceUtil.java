/*
 * Keeps the SDK's values in one private SharedPreferences file of the SDK's context, stored as
 * strings.
 */
package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkManager;

/** The SDK's own key-value store. */
public class PreferenceUtil {
    private static SharedPreferences prefs() {
        return YsdkManager.getInstance().getContext().getSharedPreferences("YSDK_PREFERENCES", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        // Reads the whole map so a value of any stored type comes back; a missing key gives
        // defaultValue.
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(String key, Object value) {
        // Each value is saved as its String.valueOf text, so get returns a String for it, whatever
        // type was put.
        prefs().edit().putString(key, String.valueOf(value)).apply();
    }
}
