package com.tencent.ysdk.libware.util;

import java.net.URLEncoder;

public class UrlUtils {
    /** URL-encodes a value as UTF-8; null becomes "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as "+".
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the raw value is returned.
            return value;
        }
    }

    /** Adds query parameters ("a=1&b=2") to a URL that may already have some. */
    public static String appendParams(String url, String params) {
        // Params are added as given, without encoding; empty params still add the separator: "a"
        // gives "a?".
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
