package com.tencent.ysdk.libware.file;

import com.tencent.ysdk.libware.crypto.Md5Util;

public class FileUtil {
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

    public static String hash(String text) {
        return Md5Util.getStringMd5(text);
    }
}
