package com.tencent.yybsdk.apkpatch.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex of the bytes. */
    public static String bytesToHex(byte[] bytes) {
        // Two chars per byte: {0x0a, 0xff} gives "0aff".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that >> copies in for negative bytes: (byte) 0xff >> 4
            // is -1, masked to 15.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** The file's bytes from offset, length of them, as ISO-8859-1 text (one char a byte); "" when unreadable. */
    public static String readString(String path, long offset, int length) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            try {
                byte[] data = new byte[length];
                file.seek(offset);
                // Reading past the end of the file throws EOFException, an IOException, so the
                // answer is "".
                file.readFully(data);
                return new String(data, StandardCharsets.ISO_8859_1);
            } finally {
                file.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
