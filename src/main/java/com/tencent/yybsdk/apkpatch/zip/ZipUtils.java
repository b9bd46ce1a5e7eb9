/*
 * Locates structures inside a ZIP or APK file. findEndOfCentralDirectory scans backwards from the
 * end of the file for the end-of-central-directory record. findSignatureBlockOffset reads that
 * record to get the central directory offset and checks whether an APK signing block sits just
 * before it, and readApkPrefix returns everything ahead of that point as a string. The two entry
 * maps list each central-directory entry name with its MD5 or its data position, as ZipArchive
 * reports them.
 */
package com.tencent.yybsdk.apkpatch.zip;

import com.tencent.yybsdk.apkpatch.zip2.ByteSwap;
import com.tencent.yybsdk.apkpatch.zip2.CentralEntry;
import com.tencent.yybsdk.apkpatch.zip2.EndOfCentralDir;
import com.tencent.yybsdk.apkpatch.zip2.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZipUtils {

    /**
     * Masking maps the signed short onto 0..65535, so a stored 0xFFFF reads as 65535 rather than
     * -1.
     */
    private static final int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 65535;
    }

    private static final long toUnsignedLong(long value) {
        return ~(~value);
    }

    /**
     * Returns the absolute offset of the end-of-central-directory record, or -1. The record is at
     * least 22 bytes and its comment at most 65535 bytes, so at most the last 65557 bytes are
     * searched, in blocks of up to 8096 bytes moving from the end toward the start.
     */
    public static final long findEndOfCentralDirectory(String zipFilePath) {
        File zipFile = new File(zipFilePath);
        long fileSize = zipFile.length();
        if (fileSize < 22) {
            System.out.println("patchdev-ZipUtilsERROR/[ZipUtils]findZipEndOfCentralDirectoryRecord, File size smaller than EOCD min size");
            return -1;
        }
        int maxMaybeExistCommentSize = Math.min(65557, (int) fileSize);
        // number of positions scanned so far, i.e. the comment length a record found here would need
        int scannedCount = 0;
        int bufLength = Math.min(8096, maxMaybeExistCommentSize);
        long startCheckingPos = fileSize - bufLength;
        while (bufLength >= 22) {
            ByteBuffer buffer = readFileRange(zipFile, startCheckingPos, bufLength);
            checkLittleEndian(buffer);
            // Candidates are tried from the last possible record start backwards; a signature
            // match counts only when its comment length field at offset 20 equals scannedCount, so
            // record and comment end exactly at the file end, and signature bytes inside a comment
            // or inside data are rejected.
            for (int i = buffer.capacity() - 22; i >= 0; i--) {
                if (buffer.getInt(i) == 101010256) {
                    int contentLength = readUnsignedShort(buffer, i + 20);
                    if (contentLength == scannedCount) {
                        if (LogConfig.debugEnabled) {
                            System.out.println("patchdev-ZipUtilsDEBUG/[ZipUtils]findZipEndOfCentralDirectoryRecord|actualCommentLength:" + contentLength);
                        }
                        return startCheckingPos + i;
                    }
                }
                scannedCount++;
            }
            // The next block ends 21 bytes after the current start, so its last candidate sits
            // just before the last one tried here; its length shrinks so scanning stops once 65536
            // positions, comment lengths 0 to 65535, are covered. For example, a 100000-byte file
            // scans 8075 positions from offset 91904, and the next 8096-byte block starts at
            // 83829.
            bufLength = Math.min(bufLength, maxMaybeExistCommentSize - scannedCount);
            startCheckingPos -= bufLength - 21;
        }
        return -1;
    }

    /**
     * Reads size bytes from offset into a new array and wraps it as a little-endian buffer; on an
     * IOException the exception is printed and bytes not read stay zero.
     */
    private static final ByteBuffer readFileRange(File f, long offset, int size) {
        FileInputStream is = null;
        byte[] blockBytes = new byte[size];
        try {
            is = new FileInputStream(f);
            is.skip(offset);
            is.read(blockBytes, 0, blockBytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        ByteBuffer inf = ByteBuffer.wrap(blockBytes);
        inf.order(ByteOrder.LITTLE_ENDIAN);
        return inf;
    }

    /**
     * ZIP fields are little-endian, so getInt and getShort decode them correctly only in this
     * order; any other order throws.
     */
    private static final void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    /**
     * Returns the bytes before the signing block, or before the central directory when there is no
     * signing block, as FileUtils.readString reads them; an offset of 0 or the -1 failure value
     * gives "".
     */
    public static final String readApkPrefix(String apkFilePath) {
        int signOffset = findSignatureBlockOffset(apkFilePath);
        if (signOffset <= 0) {
            return "";
        }
        String prefix = FileUtils.readString(apkFilePath, 0, signOffset);
        return prefix;
    }

    /**
     * Maps each central-directory entry name, decoded as UTF-8, to the MD5 that ZipArchive gives
     * for it, in the entry map's iteration order; a repeated name keeps its last value, and an
     * IOException returns the entries gathered before it.
     */
    public static Map getEntryValues(String apkPath) {
        LinkedHashMap res = new LinkedHashMap();
        try {
            ZipArchive am = new ZipArchive(apkPath);
            Map<String, CentralEntry> map = am.getEntries();
            Iterator<CentralEntry> it = map.values().iterator();
            while (it.hasNext()) {
                String filename = new String(it.next().fileName, "UTF-8");
                res.put(filename, am.getFileMd5(filename));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Walks the entries the same way as getEntryValues, but maps each name to ZipArchive's data
     * position for that entry.
     */
    public static Map getEntryInfos(String apkPath) {
        LinkedHashMap res = new LinkedHashMap();
        try {
            ZipArchive zipArchive = new ZipArchive(apkPath);
            Iterator<CentralEntry> it = zipArchive.getEntries().values().iterator();
            while (it.hasNext()) {
                String filename = new String(it.next().fileName, "UTF-8");
                res.put(filename, zipArchive.getFileDataPosition(filename));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns where the APK signing block starts, the central directory offset when no block is
     * present, or -1 on any failure; a -1 from the end-record search makes the channel map throw,
     * which lands in that failure path.
     */
    private static int findSignatureBlockOffset(String apkFilePath) {
        int eocdOffset = (int) findEndOfCentralDirectory(apkFilePath);
        FileChannel channel = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFilePath, "r");
            channel = raf.getChannel();
            long start = eocdOffset;
            MappedByteBuffer eocdBuffer = channel.map(FileChannel.MapMode.READ_ONLY, start, channel.size() - start);
            EndOfCentralDir eocd = new EndOfCentralDir();
            eocd.readFrom(eocdBuffer);
            // a signing block ends right before the central directory with its size field and a 16-byte magic
            raf.seek(eocd.centralDirOffset - 24);
            // readLong reads big-endian, while this size field just before the magic is stored
            // little-endian, so it is swapped before use.
            long blockSize = toUnsignedLong(raf.readLong());
            MappedByteBuffer magicBuffer = channel.map(FileChannel.MapMode.READ_ONLY, eocd.centralDirOffset - 16, 16L);
            byte[] magic = new byte[16];
            magicBuffer.get(magic);
            if (new String(magic, "UTF-8").equals("APK Sig Block 42")) {
                long size = ByteSwap.swapLong(blockSize);
                // The stored size counts everything after the block's leading 8-byte size field,
                // so the block starts size + 8 bytes before the central directory; a central
                // directory at 5000 with size 4088 gives 904.
                return eocd.centralDirOffset - (int) size - 8;
            }
            // Without the magic, the prefix ends at the central directory itself.
            return eocd.centralDirOffset;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
