/*
 * Reads a signature, a CRC and two sizes from a stream, swapping each value except the signature
 * out of little-endian order. zip64 must be set before readFrom is called: it then reads two
 * 8-byte sizes into the zip64 fields, 24 bytes in all instead of 16.
 */
package com.tencent.yybsdk.apkpatch.zip2;

import java.io.DataInputStream;
import java.io.IOException;

public class CentralDirHeader
{
	public int signature;//签名4
	public int crc;//校验4
	public int compressedSize;//压缩尺寸4
	public int uncompressedSize;//非压缩尺寸4
	public boolean zip64;//为true时读取8字节的压缩尺寸和8字节的非压缩尺寸
	public long zip64CompressedSize;//压缩尺寸
	public long zip64UncompressedSize;//非压缩尺寸

	public CentralDirHeader()
	{
		super();
		zip64 = false;
	}

	public void readFrom(DataInputStream dataInput)
			throws IOException 
	{
		this.signature = dataInput.readInt();//标识符4		

		this.crc = ByteSwap.swapInt(dataInput.readInt());//校验4
		if(!this.zip64)
		{
			this.compressedSize = ByteSwap.swapInt(dataInput.readInt());//压缩尺寸4
			this.uncompressedSize = ByteSwap.swapInt(dataInput.readInt());//非压缩尺寸4
		}
		else
		{
			this.zip64CompressedSize =  ByteSwap.swapLong(dataInput.readLong());
			this.zip64UncompressedSize = ByteSwap.swapLong(dataInput.readLong());
		}
	}
}
