/*
 * Holds a patch header in memory: fixed fields, four byte sections and a compression flag, filled
 * by one of two readers. readFrom parses byte-swapped fields but not sectionB's length or data,
 * and it matches writeTo except for the 4-byte marker that writeTo writes first. readRawFrom reads
 * the same fields without swapping, plus sectionBLength, sectionB and a trailing boolean,
 * hasExtra. writeTo never writes sectionB or hasExtra, so those values exist only in memory.
 */
package com.tencent.tmapkupdatesdk.internal.patchformat;

import com.tencent.yybsdk.apkpatch.zip2.ByteSwap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PatchHeader {
	short headerVersion;
	short headerRevision;
	short flags;
	short reserved1;
	short reserved2;
	short reserved3;

	int oldSize;
	int newSize;
	int checksum;
	short sectionALength;
	short sectionBLength;
	short sectionCLength;
	short sectionDLength;
	short extraA;
	short extraB;
	int extraOffset;
	int extraSize;
	byte[] sectionA;
	byte sectionB[];
	byte[] sectionC;
	byte[] sectionD;
	
	/**
	 * Set only by readRawFrom; readFrom resets it to false.
	 */
	boolean hasExtra;

	// 读取小端序数据，不含 sectionB
	public void readFrom(DataInputStream dis) throws IOException {
		headerVersion = ByteSwap.swapShort(dis.readShort());
		headerRevision = ByteSwap.swapShort(dis.readShort());
		flags = ByteSwap.swapShort(dis.readShort());
		reserved1 = ByteSwap.swapShort(dis.readShort());
		reserved2 = ByteSwap.swapShort(dis.readShort());
		reserved3 = ByteSwap.swapShort(dis.readShort());
		oldSize = ByteSwap.swapInt(dis.readInt());
		newSize = ByteSwap.swapInt(dis.readInt());
		checksum = ByteSwap.swapInt(dis.readInt());
		sectionALength = ByteSwap.swapShort(dis.readShort());
		sectionCLength = ByteSwap.swapShort(dis.readShort());
		sectionDLength = ByteSwap.swapShort(dis.readShort());
		extraA = ByteSwap.swapShort(dis.readShort());
		extraB = ByteSwap.swapShort(dis.readShort());
		extraOffset = ByteSwap.swapInt(dis.readInt());
		extraSize = ByteSwap.swapInt(dis.readInt());
		
		// Clears any value left from an earlier readRawFrom on the same object.
		hasExtra = false;
		
		// Sections follow the fixed fields in the order A, C, D, each sized by the length field
		// read above.
		sectionA = readSection(dis, sectionALength);
		sectionC = readSection(dis, sectionCLength);
		sectionD = readSection(dis, sectionDLength);
	}

	private static byte[] readSection(DataInputStream dis, short length) throws IOException {
		// Lengths are signed shorts, so a section holds at most 32767 bytes; a length of 0 gives
		// an empty array, and negative values are rejected before allocation.
		if (length < 0) {
			throw new IOException("invalid section length: " + length);
		}
		byte[] section = new byte[length];
		dis.readFully(section);
		return section;
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(0x504B0102);
		dos.writeShort(ByteSwap.swapShort(headerVersion));
		dos.writeShort(ByteSwap.swapShort(headerRevision));
		dos.writeShort(ByteSwap.swapShort(flags));
		dos.writeShort(ByteSwap.swapShort(reserved1));
		dos.writeShort(ByteSwap.swapShort(reserved2));
		dos.writeShort(ByteSwap.swapShort(reserved3));
		dos.writeInt(ByteSwap.swapInt(oldSize));
		dos.writeInt(ByteSwap.swapInt(newSize));
		dos.writeInt(ByteSwap.swapInt(checksum));
		dos.writeShort(ByteSwap.swapShort(sectionALength));
		dos.writeShort(ByteSwap.swapShort(sectionCLength));
		dos.writeShort(ByteSwap.swapShort(sectionDLength));
		dos.writeShort(ByteSwap.swapShort(extraA));
		dos.writeShort(ByteSwap.swapShort(extraB));
		dos.writeInt(ByteSwap.swapInt(extraOffset));
		dos.writeInt(ByteSwap.swapInt(extraSize));
		
		// Empty sections are skipped, and each array must match its length field or the written
		// header will not parse back.
		if (sectionALength > 0)
			dos.write(sectionA);
		if (sectionCLength > 0)
			dos.write(sectionC);
		if (sectionDLength > 0)
			dos.write(sectionD);
	}

	public boolean isCompressed() {
		// Tests bit 0x08 of flags, so flags 0x000C give true and 0x0004 give false.
		return (flags & 0x08) != 0;
	}
	
	// 读取未做字节序转换的数据，含 sectionB 与 hasExtra
	public void readRawFrom(DataInputStream dis) throws IOException {
		headerVersion = dis.readShort();
		headerRevision = dis.readShort();
		flags = dis.readShort();
		reserved1 = dis.readShort();
		reserved2 = dis.readShort();
		reserved3 = dis.readShort();
		oldSize = dis.readInt();
		newSize = dis.readInt();
		checksum = dis.readInt();
		sectionALength = dis.readShort();
		sectionBLength = dis.readShort();
		sectionCLength = dis.readShort();
		sectionDLength = dis.readShort();
		extraA = dis.readShort();
		extraB = dis.readShort();
		extraOffset = dis.readInt();
		extraSize = dis.readInt();
		// readBoolean reads one byte, and any non-zero value is true.
		hasExtra = dis.readBoolean();
		
		sectionA = readSection(dis, sectionALength);
		sectionB = readSection(dis, sectionBLength);
		sectionC = readSection(dis, sectionCLength);
		sectionD = readSection(dis, sectionDLength);
	}
}
