package com.tencent.ysdk.libware.util;

public class ByteUtils {
    /** Hex string to bytes: "0a1B" gives {0x0a, 0x1b}. */
    public static byte[] toBytes(String hex) {
        // An odd last digit is dropped: "abc" gives {0xab}. Non-hex digits throw
        // NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
