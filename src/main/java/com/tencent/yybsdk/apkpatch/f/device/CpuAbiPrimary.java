package com.tencent.yybsdk.apkpatch.f.device;

import android.os.Build;

/** The device's ABIs from Build.SUPPORTED_ABIS: the first two, "" where there is none. */
class CpuAbiPrimary {
    static boolean isAvailable() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0;
    }

    /**
     * Only after isAvailable: with no ABIs, abis[0] throws.
     */
    static String[] getAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        return new String[]{abis[0], abis.length > 1 ? abis[1] : ""};
    }
}
