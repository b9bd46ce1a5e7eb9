package com.tencent.ysdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Turns a device id into the 16 bytes of an AES key; an empty id makes no key. */
public class KeyCodec {
    public static byte[] decode(String id) throws Exception {
        if (id == null || id.length() == 0) {
            throw new IllegalArgumentException("no device id");
        }
        // MD5 always yields 16 bytes, the size of an AES-128 key, and equal ids give equal keys.
        return MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
    }
}
