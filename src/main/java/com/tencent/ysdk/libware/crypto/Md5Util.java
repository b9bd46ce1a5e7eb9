/*
 * Computes MD5 digests with MessageDigest and renders them through the shared hex helper.
 * getFileMd5 streams the file through an 8 KB buffer, and getStringMd5 hashes the text's UTF-8
 * bytes.
 */
package com.tencent.ysdk.libware.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Lower-case hex MD5 of a file or a string; "" when it cannot be read. */
public class Md5Util {
    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff maps a negative byte into 0..255 and %02x zero-pads it, so each
            // byte gives exactly two characters: -1 becomes "ff", 10 becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getFileMd5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of file, ending the loop; an empty file skips it and
                // yields the digest of zero bytes.
                while ((n = in.read(buffer)) > 0) {
                    md.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStringMd5(String text) {
        try {
            // A null text throws inside the try and gives "".
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
