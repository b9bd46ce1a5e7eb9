package com.tencent.ysdk.libware.file;

import com.tencent.ysdk.libware.crypto.Md5Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** Copies what is left of in to out; closes neither. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Stops at the end of the stream, where read gives -1.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** The last path segment of a URL or path, without its query. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The MD5 hex of a string. */
    public static String getMd5(String text) {
        return Md5Util.getStringMd5(text);
    }

    /**
     * Gives the same result as getMd5.
     */
    public static String hash(String text) {
        return Md5Util.getStringMd5(text);
    }
}
