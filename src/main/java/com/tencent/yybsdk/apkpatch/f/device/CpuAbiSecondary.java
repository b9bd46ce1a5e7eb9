package com.tencent.yybsdk.apkpatch.f.device;

import android.os.Build;

/** The device's ABIs from the older Build.CPU_ABI and Build.CPU_ABI2. */
class CpuAbiSecondary {
    static boolean isAvailable() {
        return Build.CPU_ABI != null && Build.CPU_ABI.length() > 0;
    }

    /**
     * CPU_ABI2 may be null; it becomes "" so both slots hold a string.
     */
    static String[] getAbis() {
        return new String[]{Build.CPU_ABI, Build.CPU_ABI2 == null ? "" : Build.CPU_ABI2};
    }
}
