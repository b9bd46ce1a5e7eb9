/*
 * Holds one patch block record: type, flags, index, order, offset, size and a data payload of
 * variable length, read from and written to a stream with every field byte-swapped. writeTo writes
 * a fixed 4-byte marker first, which readFrom does not read, so the caller must position the
 * stream after that marker.
 */
package com.tencent.tmapkupdatesdk.internal.patchformat;

import com.tencent.yybsdk.apkpatch.zip2.ByteSwap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PatchBlock {
	short blockType;
	short blockFlags;
	short blockIndex;
	short blockOrder;
	int   blockOffset;
	int   blockSize;
	short dataLength;
	byte[] data;
	
	public void readFrom(DataInputStream dis) throws IOException {
		blockType = ByteSwap.swapShort(dis.readShort());
		blockFlags = ByteSwap.swapShort(dis.readShort());
		blockIndex = ByteSwap.swapShort(dis.readShort());
		blockOrder = ByteSwap.swapShort(dis.readShort());
		blockOffset = ByteSwap.swapInt(dis.readInt());
		blockSize = ByteSwap.swapInt(dis.readInt());
		dataLength = ByteSwap.swapShort(dis.readShort());
		// dataLength is a signed short, so a payload holds at most 32767 bytes, and negative
		// values are rejected before allocation.
		if (dataLength < 0) {
			throw new IOException("invalid data length: " + dataLength);
		}
		data = new byte[dataLength];
		dis.readFully(data);
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(0x504B0506);
		dos.writeShort(ByteSwap.swapShort(blockType));
		dos.writeShort(ByteSwap.swapShort(blockFlags));
		dos.writeShort(ByteSwap.swapShort(blockIndex));
		dos.writeShort(ByteSwap.swapShort(blockOrder));
		dos.writeInt(ByteSwap.swapInt(blockOffset));
		dos.writeInt(ByteSwap.swapInt(blockSize));
		dos.writeShort(ByteSwap.swapShort(dataLength));
		// Empty payloads are skipped; data must hold exactly dataLength bytes for the output to
		// read back correctly.
		if (dataLength > 0)
			dos.write(data);
	}
}
