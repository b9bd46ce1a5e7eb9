/*
 * Gathers static facts about the device and its storage. Most values are read once, when the class
 * initializes: Build constants, a font scale obtained through reflection and total memory from
 * /proc/meminfo; then the static block reads CPU frequencies, name, core count and ABIs from /proc
 * and /sys. Screen size is filled only after a caller passes a Context to initScreenSize, and
 * stays 0 until then. The storage helpers work on each call: a path is classified as phone or SD
 * card storage, and free space for that area is taken from StatFs.
 */
package com.tencent.yybsdk.apkpatch.f.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    public static final int cpuCount;
    /**
     * Holds the two cleaned ABI strings from readCpuAbis; either one is empty when no source
     * supplies it.
     */
    public static String[] cpuAbis;
    public static final int cpuMaxFreq;
    public static final int cpuMinFreq;
    public static final String cpuName;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final DeviceType deviceType = defaultDeviceType();
    public static final float fontScale = readFontScale();
    public static final String brand = Build.BRAND;
    public static final String model = Build.MODEL;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String product = Build.PRODUCT;
    /**
     * Whole megabytes taken from the first meminfo line; 0 when that line is missing or can't be
     * parsed.
     */
    public static final long totalMemoryMb = readTotalMemory();
    /**
     * Filled by initScreenSize in portrait terms; both stay 0 until a call succeeds.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Set only after a successful initScreenSize, so a failed call lets a later one retry.
     */
    private static boolean screenInitialized = false;

    /**
     * Takes the text between the first ':' and the first 'k' of the first meminfo line as
     * kilobytes and divides by 1024; "MemTotal:  3867552 kB" gives 3867552 / 1024 = 3776 MB, with
     * the fraction dropped.
     */
    private static long readTotalMemory() {
        FileReader reader = null;
        BufferedReader br = null;
        try {
            try {
                reader = new FileReader("/proc/meminfo");
                br = new BufferedReader(reader, 8192);
                String row = br.readLine();
                if (row != null) {
                    long total = Long.parseLong(row.substring(row.indexOf(':') + 1, row.indexOf('k')).trim()) / 1024;
                    // The reader and its buffering wrapper are both closed on every exit path, and
                    // close failures are only printed.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    return total;
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                // An empty meminfo yields 0 rather than an exception.
                return 0L;
            } catch (Exception ex2) {
                ex2.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                return 0L;
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Joins every whitespace-separated token of the first cpuinfo line from the third one on, each
     * followed by a space; "Processor : ARMv7 rev 3" becomes "ARMv7 rev 3 ", with the trailing
     * space kept.
     */
    private static String readCpuName() {
        FileReader reader = null;
        BufferedReader br = null;
        String message = "";
        try {
            reader = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(reader, 8192);
            String row = br.readLine();
            String[] strings = row.split("\\s+");
            // Starting at index 2 skips the label token and the colon token.
            for (int i = 2; i < strings.length; i++) {
                message = message + strings[i] + " ";
            }
        } catch (IOException ex) {
            // an unreadable cpuinfo keeps what was collected so far
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return message;
    }

    /**
     * Counts the entries of the cpu sysfs directory that CpuDirFilter accepts.
     */
    private static int countCpuCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Parses the single number in cpu0's cpuinfo_max_freq as the kernel writes it, without unit
     * conversion; only cpu0 is consulted.
     */
    private static int readMaxCpuFreq() {
        FileReader reader = null;
        BufferedReader br = null;
        int result = 0;
        try {
            try {
                reader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                br = new BufferedReader(reader);
                result = Integer.parseInt(br.readLine().trim());
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                return result;
            } catch (IOException ex) {
                ex.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                        return 0;
                    } catch (IOException e4) {
                        e4.printStackTrace();
                        return 0;
                    }
                }
                return 0;
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Same steps as readMaxCpuFreq, applied to cpu0's cpuinfo_min_freq, with 0 for an unreadable
     * file.
     */
    private static int readMinCpuFreq() {
        FileReader reader = null;
        BufferedReader br = null;
        int result = 0;
        try {
            try {
                reader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
                br = new BufferedReader(reader);
                result = Integer.parseInt(br.readLine().trim());
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                return result;
            } catch (IOException ex) {
                ex.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                        return 0;
                    } catch (IOException e4) {
                        e4.printStackTrace();
                        return 0;
                    }
                }
                return 0;
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Tries CpuAbiPrimary first and CpuAbiSecondary second, and keeps two empty strings when
     * neither reports being available; indexes 0 and 1 are read, so the chosen source must return
     * at least two entries.
     */
    private static String[] readCpuAbis() {
        String[] abis = {"", ""};
        if (CpuAbiPrimary.isAvailable()) {
            abis = CpuAbiPrimary.getAbis();
        } else if (CpuAbiSecondary.isAvailable()) {
            abis = CpuAbiSecondary.getAbis();
        }
        // Cleaning turns, for example, "armeabi-v7a" into "armeabiv7a".
        abis[0] = cleanString(abis[0]);
        abis[1] = cleanString(abis[1]);
        return abis;
    }

    /**
     * Returns true when the sizes are known, from an earlier success or from this call, and false
     * for a null context or a failed lookup.
     */
    public static boolean initScreenSize(Context context) {
        if (screenInitialized) {
            return true;
        }
        if (context == null) {
            return false;
        }
        try {
            int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
            int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
            Configuration mConfiguration = context.getResources().getConfiguration();
            int ori = mConfiguration.orientation;
            // In Configuration, orientation 1 is portrait and 2 is landscape; landscape swaps the
            // display values so screenWidth holds the short side, e.g. a 1920x1080 landscape
            // display stores width 1080 and height 1920.
            if (ori == 1) {
                screenWidth = displayWidth;
                screenHeight = displayHeight;
            } else if (ori == 2) {
                screenWidth = displayHeight;
                screenHeight = displayWidth;
            } else {
                // Any other orientation value makes both sizes the shorter side, e.g. 1080 for
                // 1920x1080.
                screenWidth = Math.min(displayWidth, displayHeight);
                screenHeight = screenWidth;
            }
        } catch (Exception e) {
            return false;
        }
        // Reached only when no exception occurred, so later calls return at the first check from
        // here on.
        screenInitialized = true;
        return true;
    }

    /**
     * Keeps only characters above the space character that are not one of / _ & | -, which drops
     * whitespace, control characters and these separators; null or empty input gives "".
     */
    private static String cleanString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        char[] res = text.toCharArray();
        for (int i = 0; i < res.length; i++) {
            if (res[i] > ' ' && res[i] != '/' && res[i] != '_' && res[i] != '&' && res[i] != '|' && res[i] != '-') {
                buf.append(res[i]);
            }
        }
        return buf.toString();
    }

    /**
     * Reads the system-wide font scale by reflection through
     * ActivityManagerNative.getDefault().getConfiguration(); any failure, such as the class or a
     * method being absent, leaves the default 1.0.
     */
    private static float readFontScale() {
        float current = 1.0f;
        try {
            Class<?> cls = Class.forName("android.app.ActivityManagerNative");
            // getDefault is static, so the receiver passed to invoke is ignored.
            Object obj = cls.getMethod("getDefault", new Class[0]).invoke(cls, new Object[0]);
            Configuration config = (Configuration) obj.getClass().getMethod("getConfiguration", new Class[0]).invoke(obj, new Object[0]);
            current = config.fontScale;
        } catch (Exception e) {
        }
        return current;
    }

    /**
     * deviceType is final and set from here, so it stays UNKNOWN.
     */
    private static DeviceType defaultDeviceType() {
        return DeviceType.UNKNOWN;
    }

    static {
        // Static initializers run in source order, so these reads come after all the field
        // initializers above, including the memory and font-scale reads.
        cpuMaxFreq = readMaxCpuFreq();
        cpuMinFreq = readMinCpuFreq();
        cpuName = readCpuName();
        cpuCount = countCpuCores();
        cpuAbis = readCpuAbis();
    }

    /**
     * A path containing "/data/data" is PHONE; any other path, null included, is SDCARD whenever
     * external storage is mounted, whatever directory it names, and UNKNOWN otherwise.
     */
    public static StorageType getStorageType(String filePath) {
        if (filePath != null && filePath.contains("/data/data")) {
            return StorageType.PHONE;
        }
        if (isExternalStorageMounted()) {
            return StorageType.SDCARD;
        }
        return StorageType.UNKNOWN;
    }

    /**
     * "mounted" matches Environment.MEDIA_MOUNTED; read-only and other states count as not
     * mounted, and an exception from the query is printed and reported as false.
     */
    public static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            if ("mounted".equals(state)) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Free bytes on the data partition are computed as (available blocks - 4) * block size; 1000
     * free blocks of 4096 bytes give 996 * 4096 = 4079616, and fewer than four free blocks clamp
     * to 0.
     */
    public static long getInternalAvailableSize() {
        File dataDirPath = Environment.getDataDirectory();
        StatFs statfs = new StatFs(dataDirPath.getPath());
        long blockSize = statfs.getBlockSize();
        long availableSize = (statfs.getAvailableBlocks() - 4L) * blockSize;
        if (availableSize < 0) {
            return 0L;
        }
        return availableSize;
    }

    /**
     * Chooses internal or SD card free space through getStorageType and returns -1 for UNKNOWN,
     * which keeps an unknown location apart from a full one reporting 0.
     */
    public static long getAvailableSize(String filePath) {
        StorageType type = getStorageType(filePath);
        if (type == StorageType.PHONE) {
            return getInternalAvailableSize();
        }
        if (type == StorageType.SDCARD) {
            return getSdcardAvailableSize();
        }
        return -1L;
    }

    /**
     * Uses the same four-block reserve and zero clamp as the internal size, applied to the
     * external storage root; it returns 0, not -1, when the storage is not mounted.
     */
    public static long getSdcardAvailableSize() {
        String status = Environment.getExternalStorageState();
        if ("mounted".equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String dirPath = sdcardDir.getPath();
            File sdcardDirPath = new File(dirPath);
            StatFs statsFs = new StatFs(sdcardDirPath.getPath());
            long blockSize = statsFs.getBlockSize();
            long availableSize = (statsFs.getAvailableBlocks() - 4L) * blockSize;
            if (availableSize < 0) {
                return 0L;
            }
            return availableSize;
        }
        return 0L;
    }
}
