/*
 * Keeps one process-wide string in a static field; setValue overwrites it and getValue returns it,
 * null until set.
 */
package com.tencent.ysdk.module.stat;

public class StatValues {

    public static class ValueHolder {
        private static String value;

        public static String getValue() {
            return value;
        }

        public static void setValue(String val) {
            value = val;
        }
    }
}
