package com.tencent.yybsdk.apkpatch.f.device;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the per-core directories of /sys/devices/system/cpu: cpu0, cpu1... */
class CpuDirFilter implements FileFilter {
    /**
     * matches() needs the whole name: cpu0 and cpu12 pass, cpufreq and cpuidle do not.
     */
    private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CORE.matcher(file.getName()).matches();
    }
}
