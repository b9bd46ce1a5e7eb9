/*
 * Enum of three screen orientations, each carrying an int code of 0, 1 or 2. A static helper
 * collapses an activity's declared Android orientation into one of them.
 */
package com.tencent.ysdk.framework.common;

import android.content.pm.ActivityInfo;

/**
 * 屏幕方向
 *
 */
public enum ScreenOrientation {

    /**
     * Sensor
     */
    SENSOR(0),
    /**
     * Portrait
     */
    PORTRAIT(1),
    /**
     * Lanscape
     */
    LANDSCAPE(2);

    int value = 0;

    ScreenOrientation(int value) {
        this.value = value;
    }

    /**
     * Get value int.
     *
     * @return the int
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Maps the activity's declared screen orientation to a screen orientation.
     *
     * @param info the info
     * @return the screen orientation
     */
    public static ScreenOrientation fromActivityInfo(ActivityInfo info) {
        // The four landscape variants map to LANDSCAPE and the four portrait variants map to
        // PORTRAIT. Any other value, such as unspecified or full sensor, falls through to SENSOR;
        // info is dereferenced directly, so it must not be null.
        if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == info.screenOrientation
                || ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == info.screenOrientation
                || ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE == info.screenOrientation
                || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == info.screenOrientation) {
            return LANDSCAPE;
        } else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == info.screenOrientation
                || ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT == info.screenOrientation
                || ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT == info.screenOrientation
                || ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == info.screenOrientation) {
            return PORTRAIT;
        }

        return SENSOR;
    }
}
