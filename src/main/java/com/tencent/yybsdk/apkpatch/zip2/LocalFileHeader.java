/*
 * Holds the name and extra-field lengths of a local entry header so that the entry's data offset
 * can be computed.
 */
package com.tencent.yybsdk.apkpatch.zip2;

class LocalFileHeader
{
	public short nameLength;
	public short extraLength;
	public byte name[];
	final ZipArchive owner;

	LocalFileHeader(ZipArchive zipArchive)
	{
		super();
		this.owner = zipArchive;
	}

	// 本地头固定部分为30字节，其后是文件名和扩展字段
	public int getDataOffset()
	{
		return 30 + nameLength + extraLength;
	}
}
