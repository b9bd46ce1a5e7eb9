package com.tencent.tmapkupdatesdk.internal.patchformat;

import java.io.DataOutputStream;
import java.io.IOException;

public class PatchSizeWriter {
	public static void writeSizes(PatchHeader h, DataOutputStream dos) throws IOException {
		// Marker plus three swapped ints, 16 bytes in all.
		dos.writeInt(0x504B0708);
		dos.writeInt(EndianUtils.swap(h.oldSize));
		dos.writeInt(EndianUtils.swap(h.newSize));
		dos.writeInt(EndianUtils.swap(h.checksum));
	}
}
