/*
 * Parses trimmed integer text, returning defaultValue for null, non-numeric or out-of-range input.
 */
package com.tencent.ysdk.libware.util;

public class SafeParser {
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
