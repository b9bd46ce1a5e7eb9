/*
 * Finds the zip end-of-central-directory record near the end of an apk file and returns its
 * comment as trimmed UTF-8 text, or "" when no record fits.
 */
package com.tencent.ysdk.framework.apk;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** Reads the comment of an apk's end-of-central-directory record, where the channel is written. */
public class ApkCommentReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    public static String readComment(String apkPath) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apkPath, "r");
        try {
            long length = file.length();
            // The record is 22 bytes plus a comment of at most 0xffff bytes, so only that tail is
            // read; e.g. a 100-byte file is read whole.
            int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
            byte[] buffer = new byte[tail];
            file.seek(length - tail);
            file.readFully(buffer);
            for (int i = tail - EOCD_SIZE; i >= 0; i--) {
                if (readInt(buffer, i) == EOCD_SIGNATURE) {
                    int commentLength = (buffer[i + 20] & 0xff) | (buffer[i + 21] & 0xff) << 8;
                    // A signature match counts only if its comment ends exactly at the end of the
                    // file, so matching bytes inside a comment are skipped.
                    if (i + EOCD_SIZE + commentLength != tail) {
                        continue;
                    }
                    return new String(buffer, i + EOCD_SIZE, commentLength, StandardCharsets.UTF_8).trim();
                }
            }
            return "";
        } finally {
            file.close();
        }
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }
}
