package com.tencent.tmapkupdatesdk.internal.patchformat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.tmapkupdatesdk.internal.logic.protocol.ProtocolManager;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.yybsdk.apkpatch.zip2.ZipArchive;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.InflaterInputStream;

/**
 * Builds a new apk from an old apk and a patch file.
 * <p>
 * A patch is the marker 0x504B0102 and a {@link PatchHeader} (oldSize: length of the old apk,
 * newSize and checksum: length and CRC32 of the new one), then {@link PatchBlock}s, each behind
 * its marker, in the order their bytes make up the new apk, and last the
 * {@link PatchSizeWriter} marker and sizes. When the header is compressed, everything after it
 * is deflated. A block copies bytes of the old apk ({@link #BLOCK_COPY}: blockSize bytes at
 * blockOffset), adds its own data ({@link #BLOCK_DATA}), or copies the stored data of the old
 * apk's entry named by its data ({@link #BLOCK_ENTRY}: blockSize is the entry's length).
 */
public class ApkPatchGenerator {

    private static final String TAG = "TMSelfUpdate_ApkPatchGenerator";

    public static final int BLOCK_COPY = 0;
    public static final int BLOCK_DATA = 1;
    public static final int BLOCK_ENTRY = 2;

    public static final int SUCCESS = 0;
    /** A file is missing or cannot be read or written. */
    public static final int ERR_IO = -1;
    /** The patch file is not a patch. */
    public static final int ERR_PATCH_FORMAT = -2;
    /** The patch was not made from this old apk. */
    public static final int ERR_OLD_APK_MISMATCH = -3;
    /** The built apk has not the size or checksum that the patch gives. */
    public static final int ERR_NEW_APK_CHECK = -4;

    private static final int HEADER_MARKER = 0x504B0102;
    private static final int BLOCK_MARKER = 0x504B0506;
    private static final int END_MARKER = 0x504B0708;

    /** Patches the apk of an installed package; -1 when the package is not installed. */
    public static int patchInstalledApk(String pkgName, String patchPath, String newApkPath) {
        PackageInfo info;
        try {
            info = ProtocolManager.getInstance().getContext().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ERR_IO;
        }
        return new ApkPatchGenerator().genNewApk(info.applicationInfo.sourceDir, patchPath, newApkPath);
    }

    public int genNewApk(String oldApkPath, String patchPath, String newApkPath) {
        File newFile = new File(newApkPath);
        int result;
        try (RandomAccessFile oldApk = new RandomAccessFile(oldApkPath, "r");
             InputStream patchIn = new BufferedInputStream(new FileInputStream(patchPath))) {
            result = build(oldApkPath, oldApk, new DataInputStream(patchIn), newFile);
        } catch (IOException e) {
            TMLog.e(TAG, "genNewApk", e);
            result = ERR_IO;
        }
        if (result != SUCCESS) {
            newFile.delete();
        }
        return result;
    }

    private int build(String oldApkPath, RandomAccessFile oldApk, DataInputStream patch, File newFile) throws IOException {
        PatchHeader header = new PatchHeader();
        try {
            if (patch.readInt() != HEADER_MARKER) {
                return ERR_PATCH_FORMAT;
            }
            header.readFrom(patch);
        } catch (IOException e) {
            return ERR_PATCH_FORMAT;
        }
        if (header.oldSize != oldApk.length()) {
            return ERR_OLD_APK_MISMATCH;
        }
        DataInputStream blocks = header.isCompressed() ? new DataInputStream(new InflaterInputStream(patch)) : patch;
        ZipArchive oldZip = null;
        CRC32 crc = new CRC32();
        long written = 0;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile))) {
            while (true) {
                int marker;
                PatchBlock block = new PatchBlock();
                try {
                    marker = blocks.readInt();
                    if (marker == END_MARKER) {
                        break;
                    }
                    if (marker != BLOCK_MARKER) {
                        return ERR_PATCH_FORMAT;
                    }
                    block.readFrom(blocks);
                } catch (IOException e) {
                    return ERR_PATCH_FORMAT;
                }
                if (block.blockType == BLOCK_DATA) {
                    out.write(block.data);
                    crc.update(block.data);
                    written += block.data.length;
                    continue;
                }
                long offset = block.blockOffset & 0xFFFFFFFFL;
                if (block.blockType == BLOCK_ENTRY) {
                    if (oldZip == null) {
                        oldZip = new ZipArchive(oldApkPath);
                    }
                    String name = new String(block.data, "UTF-8");
                    if (oldZip.getEntry(name) == null || oldZip.getFileDataLength(name) != block.blockSize) {
                        return ERR_OLD_APK_MISMATCH;
                    }
                    offset = oldZip.getFileDataPosition(name);
                } else if (block.blockType != BLOCK_COPY) {
                    return ERR_PATCH_FORMAT;
                }
                if (block.blockSize < 0 || offset + block.blockSize > oldApk.length()) {
                    return ERR_OLD_APK_MISMATCH;
                }
                byte[] bytes = new byte[block.blockSize];
                oldApk.seek(offset);
                oldApk.readFully(bytes);
                out.write(bytes);
                crc.update(bytes);
                written += bytes.length;
            }
        } finally {
            if (oldZip != null) {
                oldZip.close();
            }
        }
        if (written != header.newSize || (int) crc.getValue() != header.checksum) {
            return ERR_NEW_APK_CHECK;
        }
        return SUCCESS;
    }
}
