/*
 * Reports on the primary external storage through Environment and StatFs, and lists other readable
 * volumes under /storage. Sizes are in bytes, and any failure reads as 0. isAvailable is therefore
 * false both when the card is not mounted and when its size cannot be read.
 */
package com.tencent.ysdk.libware.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's SD card storage. */
public class SdCardStorage {
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable() {
        return isSdCardMounted() && getAvailableSize() > 0;
    }

    public static long getAvailableSize() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getTotalSize() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Mounted removable cards besides the primary external storage. */
    public static List<File> getExternalSdCards() {
        List<File> cards = new ArrayList<File>();
        File storage = new File("/storage");
        File[] dirs = storage.listFiles();
        // listFiles returns null when /storage cannot be listed, and the result is then an empty
        // list.
        if (dirs != null) {
            for (File dir : dirs) {
                // Skips the emulated and self entries, so only other directories that can be read
                // are kept.
                if (dir.isDirectory() && !dir.getName().equals("emulated") && !dir.getName().equals("self") && dir.canRead()) {
                    cards.add(dir);
                }
            }
        }
        return cards;
    }
}
