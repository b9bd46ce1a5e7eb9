package com.tencent.tmapkupdatesdk.internal.patchformat;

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
		// The fixed part is 18 bytes, then dataLength bytes of data.
		blockType = EndianUtils.swap(dis.readShort());
		blockFlags = EndianUtils.swap(dis.readShort());
		blockIndex = EndianUtils.swap(dis.readShort());
		blockOrder = EndianUtils.swap(dis.readShort());
		blockOffset = EndianUtils.swap(dis.readInt());
		blockSize = EndianUtils.swap(dis.readInt());
		dataLength = EndianUtils.swap(dis.readShort());
		// A negative length is rejected. A short length caps data at 32767 bytes.
		if (dataLength < 0) {
			throw new IOException("invalid data length: " + dataLength);
		}
		data = new byte[dataLength];
		dis.readFully(data);
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		// Marker plus 18 bytes, so 22 bytes before the data.
		dos.writeInt(0x504B0506);
		dos.writeShort(EndianUtils.swap(blockType));
		dos.writeShort(EndianUtils.swap(blockFlags));
		dos.writeShort(EndianUtils.swap(blockIndex));
		dos.writeShort(EndianUtils.swap(blockOrder));
		dos.writeInt(EndianUtils.swap(blockOffset));
		dos.writeInt(EndianUtils.swap(blockSize));
		dos.writeShort(EndianUtils.swap(dataLength));
		// The whole array is written, so data must be exactly dataLength bytes.
		if (dataLength > 0)
			dos.write(data);
	}
}
