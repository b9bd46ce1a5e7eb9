package com.tencent.ysdk.libware.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        // A string of spaces is not empty.
        return s == null || s.length() == 0;
    }

    /** The UTF-8 bytes of a request body. */
    public static byte[] toRequestBody(String body) {
        // A null body throws NullPointerException.
        return body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
