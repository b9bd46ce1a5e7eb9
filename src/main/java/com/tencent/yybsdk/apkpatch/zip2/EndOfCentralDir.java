/*
 * Parses a ZIP end-of-central-directory record from a buffer positioned at its start, keeping the
 * entry counts, the directory size and offset, and the comment.
 */
package com.tencent.yybsdk.apkpatch.zip2;

import java.io.IOException;
import java.nio.MappedByteBuffer;

public class EndOfCentralDir {
	public short diskNumber;// 本盘号
	public short startDisk;// 中央开始盘号
	public short entriesOnDisk;// 本盘节点
	public short totalEntries;// 总节点
	public int centralDirSize;// 中央目录长度
	public int centralDirOffset;// 中央目录偏移
	public short commentLength;// 注释长度
	public byte[] comment;// 注释字符串
	public long totalLength = 0;// 总长度

	public void readFrom(MappedByteBuffer mappedBuffer) throws IOException {
		// This is read big-endian and not swapped, so 0x504b0506 matches the bytes P K 05 06 in
		// file order.
		int signature = mappedBuffer.getInt();// 签名

		if (signature != 0x504b0506){
			throw new IOException("signature != EndOfCentralDirRecord.SIGNATURE");
		}
		this.diskNumber = ByteSwap.swapShort(mappedBuffer.getShort());
		this.startDisk = ByteSwap.swapShort(mappedBuffer.getShort());
		this.entriesOnDisk = ByteSwap.swapShort(mappedBuffer.getShort());
		this.totalEntries = ByteSwap.swapShort(mappedBuffer.getShort());
		this.centralDirSize = ByteSwap.swapInt(mappedBuffer.getInt());
		this.centralDirOffset = ByteSwap.swapInt(mappedBuffer.getInt());

		this.commentLength = ByteSwap.swapShort(mappedBuffer.getShort());
		// The mask reads the length as unsigned, so a stored 0xFFFF, which is -1 as a short, gives
		// 65535.
		int length = this.commentLength & 0xFFFF;
		if (length > mappedBuffer.remaining()) {
			throw new IOException("commentLength exceeds record size");
		}
		this.comment = new byte[length];
		if (length > 0) {
			mappedBuffer.get(this.comment, 0, length);
		}
		// 22 is the fixed size of the record before the comment. Because of +=, a second readFrom
		// on the same object adds to the earlier total.
		this.totalLength += 22 + length;
	}
}
