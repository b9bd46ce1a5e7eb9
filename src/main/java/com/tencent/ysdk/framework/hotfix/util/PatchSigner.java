package com.tencent.ysdk.framework.hotfix.util;

import java.util.Locale;

/** Turns a patch item's signed md5 into the md5 that the downloaded file must have. */
public class PatchSigner {
    public static String sign(String signedMd5) {
        // Locale.US keeps the lowercasing independent of the device's locale.
        return signedMd5 == null ? "" : signedMd5.trim().toLowerCase(Locale.US);
    }
}
