/*
 * Writes a fixed 4-byte marker, then the header's old size, new size and checksum, each
 * byte-swapped, 16 bytes in all.
 */
package com.tencent.tmapkupdatesdk.internal.patchformat;

import com.tencent.yybsdk.apkpatch.zip2.ByteSwap;

import java.io.DataOutputStream;
import java.io.IOException;

public class PatchSizeWriter {
	public static void writeSizes(PatchHeader h, DataOutputStream dos) throws IOException {
		dos.writeInt(0x504B0708);
		dos.writeInt(ByteSwap.swapInt(h.oldSize));
		dos.writeInt(ByteSwap.swapInt(h.newSize));
		dos.writeInt(ByteSwap.swapInt(h.checksum));
	}
}
