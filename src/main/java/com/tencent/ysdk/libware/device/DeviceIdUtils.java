/*
 * Reads device identifiers and hardware facts from Android system services, Build fields and
 * StatFs. Lookups that can fail catch Throwable and give "" or 0 instead. The no-argument variants
 * use the context held by YsdkManager. getDeviceId chains getImei and getAndroidId,
 * getSdCardAndroidId keeps a copy of getAndroidId in a file on external storage, and getQImei and
 * getOaid pass through values held elsewhere.
 */
package com.tencent.ysdk.libware.device;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.framework.YsdkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers and facts. Identifiers the system withholds (no permission, no telephony)
 * come back as "".
 */
public class DeviceIdUtils {

    private static Context appContext() {
        return YsdkManager.getInstance().getContext();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Turns null into "", so callers can test length() without a null check.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The IMEI where the system gives it, else the Android id. */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        // Example: when the telephony service withholds the IMEI, getImei gives "" and the Android
        // id is returned instead.
        return imei.length() > 0 ? imei : getAndroidId(context);
    }

    public static String getDeviceId() {
        return getDeviceId(appContext());
    }

    public static String getImei(Context context) {
        try {
            return orEmpty(telephony(context).getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    /** The IMEI of each SIM slot; slots the system withholds are "". */
    public static String[] getImeis(Context context) {
        // Two slots are always asked; a slot whose call returns null or throws holds "". Catching
        // Throwable also covers NoSuchMethodError on systems without getImei(int).
        String[] imeis = new String[2];
        for (int slot = 0; slot < imeis.length; slot++) {
            try {
                imeis[slot] = orEmpty(telephony(context).getImei(slot));
            } catch (Throwable e) {
                imeis[slot] = "";
            }
        }
        return imeis;
    }

    public static String getImsi(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The Android id kept on the SD card, which outlives a reinstall: written there on first use,
     * read back after.
     */
    public static String getSdCardAndroidId(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), "tencent/ysdk/.aid");
        try {
            // An existing file wins over the live Android id, so the stored value comes back even
            // if the system id has since changed.
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    // The file is read in one call into a buffer sized to its length; an empty
                    // file gives "".
                    byte[] data = new byte[(int) file.length()];
                    int n = in.read(data);
                    return n > 0 ? new String(data, 0, n, "UTF-8") : "";
                } finally {
                    in.close();
                }
            }
            String androidId = getAndroidId(context);
            // Writes only a non-empty id, and only if the folder exists or can be created;
            // otherwise the id is still returned but not stored, so a later call tries to write
            // again.
            if (androidId.length() > 0 && (file.getParentFile().exists() || file.getParentFile().mkdirs())) {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(androidId.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            return androidId;
        } catch (Throwable e) {
            // A failure reading or writing the file gives "", even when the Android id itself was
            // read.
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // A null connection info gives "".
            return info == null ? "" : orEmpty(info.getMacAddress());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes select IPv4, so this returns the first non-loopback IPv4
                    // address in interface order and skips IPv6; with none found the method
                    // returns "".
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            // no address
        }
        return "";
    }

    /** The reporter's QIMEI. */
    public static String getQImei() {
        return orEmpty(UserAction.getQIMEI());
    }

    /** The OAID that the fingerprint SDK reported, or "". */
    public static String getOaid() {
        // OaidStore.oaid is volatile, so a value set on another thread is seen here; until it is
        // set this returns "".
        return orEmpty(OaidStore.oaid);
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getBrand() {
        return orEmpty(Build.BRAND);
    }

    public static String getOsVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getArchitecture() {
        // The first SUPPORTED_ABIS entry is the device's preferred ABI; os.arch is used only when
        // that list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : orEmpty(System.getProperty("os.arch"));
    }

    public static boolean is64Bit() {
        // True when the device lists any 64-bit ABI, whichever ABI this process runs with.
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static String getCpuModel() {
        return orEmpty(Build.HARDWARE);
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** "width*height" of the display in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a display 1080 pixels wide and 2340 high gives "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The screen's orientation: Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public static int getOrientation(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.orientation;
    }

    private static long available(File dir) {
        try {
            // A failing StatFs, for example on an unmounted external path, gives 0 bytes.
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return 0;
        }
    }

    private static long total(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getAvailableInternalStorage() {
        return available(Environment.getDataDirectory());
    }

    public static long getTotalInternalStorage() {
        return total(Environment.getDataDirectory());
    }

    public static long getAvailableExternalStorage() {
        return available(Environment.getExternalStorageDirectory());
    }

    public static long getTotalExternalStorage() {
        return total(Environment.getExternalStorageDirectory());
    }

    public static boolean isExternalStorageEmulated() {
        return Environment.isExternalStorageEmulated();
    }
}
