/*
 * Reads one zip central-directory record from a buffer positioned just after its signature. The
 * fixed-size fields come first, in order, followed by the name, extra and comment bytes whose
 * lengths the fixed part gives. ByteSwap reverses each read value into zip's byte order. The
 * buffer's position advances past the whole record, so repeated calls step through the directory.
 */
package com.tencent.yybsdk.apkpatch.zip2;

import java.io.IOException;
import java.nio.ByteBuffer;

/** One entry of a zip's central directory, read after its signature from a big-endian buffer. */
public class CentralEntry {
    public short versionMadeBy;
    public short versionNeeded;
    public short flags;
    public short compressionMethod;
    public short lastModTime;
    public short lastModDate;
    public int crc;
    public int compressedSize;
    public int uncompressedSize;
    public int diskNumberStart;
    public short internalAttributes;
    public int externalAttributes;
    public int localHeaderOffset;
    public byte[] fileName;
    public byte[] extra;
    public byte[] comment;

    public void readFrom(ByteBuffer buffer) throws IOException {
        versionMadeBy = ByteSwap.swapShort(buffer.getShort());
        versionNeeded = ByteSwap.swapShort(buffer.getShort());
        flags = ByteSwap.swapShort(buffer.getShort());
        compressionMethod = ByteSwap.swapShort(buffer.getShort());
        lastModTime = ByteSwap.swapShort(buffer.getShort());
        lastModDate = ByteSwap.swapShort(buffer.getShort());
        crc = ByteSwap.swapInt(buffer.getInt());
        compressedSize = ByteSwap.swapInt(buffer.getInt());
        uncompressedSize = ByteSwap.swapInt(buffer.getInt());
        // Masking with 0xffff makes each 16-bit length unsigned, so a stored 0xFFFF reads as 65535
        // rather than -1.
        int nameLength = ByteSwap.swapShort(buffer.getShort()) & 0xffff;
        int extraLength = ByteSwap.swapShort(buffer.getShort()) & 0xffff;
        int commentLength = ByteSwap.swapShort(buffer.getShort()) & 0xffff;
        diskNumberStart = ByteSwap.swapShort(buffer.getShort()) & 0xffff;
        internalAttributes = ByteSwap.swapShort(buffer.getShort());
        externalAttributes = ByteSwap.swapInt(buffer.getInt());
        localHeaderOffset = ByteSwap.swapInt(buffer.getInt());
        // Checked before any allocation, so an oversized length becomes an IOException instead of
        // a BufferUnderflowException thrown halfway through the record.
        if (nameLength + extraLength + commentLength > buffer.remaining()) {
            throw new IOException("central entry exceeds the directory");
        }
        fileName = new byte[nameLength];
        buffer.get(fileName);
        extra = new byte[extraLength];
        buffer.get(extra);
        comment = new byte[commentLength];
        buffer.get(comment);
    }
}
