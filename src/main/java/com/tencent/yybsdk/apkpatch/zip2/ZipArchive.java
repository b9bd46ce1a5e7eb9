/*
 * Opens a ZIP file read-only and indexes it by entry name, then reports where each entry's data
 * lies, how long it is and its hash. The constructor must run its steps in order: the end record
 * gives the central directory offset, central entries give each local header offset, and local
 * headers give each data offset. Central entries are kept in a LinkedHashMap in directory order
 * and local headers in a HashMap, both keyed by the UTF-8 name. stage tracks parse progress and
 * prefixes any constructor error message.
 */
package com.tencent.yybsdk.apkpatch.zip2;

import com.tencent.yybsdk.apkpatch.zip.FileUtils;
import com.tencent.yybsdk.apkpatch.zip.ZipUtils;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import lombok.SneakyThrows;

public class ZipArchive {
	HashMap localHeaders = new HashMap();
	LinkedHashMap centralEntries = new LinkedHashMap();
	EndOfCentralDir endRecord = new EndOfCentralDir();
	String filePath = null;
	public RandomAccessFile file = null;
	private FileChannel channel = null;
	/**
	 * Stays 0 until readCentralDirectory sets it to 4 through 7, so a failure in readLocalHeaders
	 * reports 7.
	 */
	private int stage = 0;//0:未开始

	@SneakyThrows
	public ZipArchive(String filePath) {
		try {			
			this.filePath = filePath;
			file = new RandomAccessFile(filePath, "r");
			channel = file.getChannel();
			
			//尾部盘信息
			readEndOfCentralDir(filePath);
			//读取中心链表
			readCentralDirectory();
			//读取本地头
			readLocalHeaders();
		}catch (IOException e) {
			// Closing the RandomAccessFile also closes its channel. The error is then rethrown
			// with the stage in front, for example "5,..." when an entry fails to parse.
			if (file != null)
				file.close();
			//把出错时的阶段加到异常信息前面
			IOException ex = new IOException(stage + "," + e.getMessage());
			ex.setStackTrace(e.getStackTrace());
			throw ex;
		}
	}
	/**
	 * 读取中央目录链表
	 */
	@SneakyThrows
	private void readCentralDirectory() {
		final int endSize = this.endRecord.centralDirOffset;//在这个偏移之后是中央目录
		if (endSize < 0 || endSize > this.channel.size())
			throw new IOException("centralDirOffset out of range");
		//从中央目录开始映射到文件末尾
		MappedByteBuffer mappedBuffer = this.channel.map(FileChannel.MapMode.READ_ONLY, endSize, this.channel.size() - endSize);
		int signature;
		boolean communFinished = false;
		CentralEntry ce = null;
	    this.stage = 4;//4:已定位到中央链表
		// Any other 4-byte value is consumed and skipped. The scan stops at the end-record
		// signature or when fewer than 4 bytes remain, and a repeated name replaces the earlier
		// entry.
		while (mappedBuffer.remaining() >= 4 && !communFinished){//读取到EOF
			signature = mappedBuffer.getInt();//读取签名
			if (signature == 1347092738){			//中央头信息
				ce = new CentralEntry();
				this.stage = 5;//5:创建中央条目
				ce.readFrom(mappedBuffer);
				String entryName = new String(ce.fileName, "UTF-8");
				this.stage = 6;//6:提取到文件名
				centralEntries.put(entryName, ce);
				
			}
			else if (signature == 1347093766){	//尾部信息
				communFinished = true;
			}					
		}
		
		this.stage = 7;//7:读取结束
	}

	@SneakyThrows
	private void readEndOfCentralDir(String file)  {
		int startPos = (int) ZipUtils.findEndOfCentralDirectory(file);
		MappedByteBuffer mappedBuffer = channel.map(FileChannel.MapMode.READ_ONLY,
				startPos,//末尾盘起始位置
				channel.size() - startPos);//末尾盘尺寸
        //读取到文件对象里
		endRecord.readFrom(mappedBuffer);
	}

	public CentralEntry getEntry(String fileName) {
		return (CentralEntry) centralEntries.get(fileName);
	}

	/**
	 * 读取本地头
	 */	
	@SneakyThrows
	public void readLocalHeaders() {
		CentralEntry ce = null;
		Iterator ceIter = centralEntries.values().iterator();
		while (ceIter.hasNext()) {//遍历中央链表中的值
			ce = (CentralEntry) ceIter.next();
			int pos = ce.localHeaderOffset;
			long fileSize = channel.size();
			// A local header needs 30 fixed bytes. The window is at most 256 bytes, so a name
			// longer than 226 bytes fails the length check below.
			if (pos < 0 || pos + 30L > fileSize)
				throw new IOException(pos + "");
			MappedByteBuffer mappedBuffer = channel.map(FileChannel.MapMode.READ_ONLY, pos, Math.min(256L, fileSize - pos));
			// 1347093252 is 0x504B0304, the local-header signature read big-endian.
			if (mappedBuffer.getInt() != 1347093252)
				throw new IOException(pos + "");
			LocalFileHeader lfh = new LocalFileHeader(this);
			//跳到文件名长度字段
			mappedBuffer.position(mappedBuffer.position() + 22);				
			
			lfh.nameLength = ByteSwap.swapShort(mappedBuffer.getShort());
			lfh.extraLength = ByteSwap.swapShort(mappedBuffer.getShort());
			// A length above 32767 reads as negative in a short and is rejected here.
			if (lfh.nameLength < 0){
				throw new NegativeArraySizeException("lfh.fileNameLen is negative!");
			}
			if (lfh.extraLength < 0){
				throw new NegativeArraySizeException("lfh.extraFieldLen is negative!");
			}
			if (lfh.nameLength > mappedBuffer.remaining()){
				throw new IOException(pos + "");
			}
			lfh.name = new byte[lfh.nameLength];
			mappedBuffer.get(lfh.name);
			String localName = new String(lfh.name, "UTF-8");
			String centerName = new String(ce.fileName, "UTF-8");
			if (!localName.equals(centerName)){
				throw new IOException("Not equal!,lfh name=" + localName + "" + centerName);
			}
			localHeaders.put(localName, lfh);
		}
	}

	/**
	 * 获取文件数据在ZIP内的偏移
	 * @param fileName 文件名
	 * @return 文件偏移
	 */
	public int getFileDataPosition(String fileName)
			throws FileNotFoundException {
		CentralEntry ce = (CentralEntry) centralEntries.get(fileName);
		if (ce == null)
			throw new FileNotFoundException("getFileDataPosition,file cdf not found");
		LocalFileHeader lfh = (LocalFileHeader) localHeaders.get(fileName);
		if (lfh == null)
			throw new FileNotFoundException("getFileDataPosition,file lfh not found");
		// For example, localHeaderOffset 1000 with a 20-byte name and no extra field gives 1050.
		return ce.localHeaderOffset + lfh.getDataOffset();
	}

	public LinkedHashMap getEntries() {
		// Returns the field itself, so any change to it changes later lookups.
		return this.centralEntries;
	}

	public int getFileDataLength(String fileName)
			throws FileNotFoundException {
		CentralEntry ce = getEntry(fileName);
		if (ce == null) {
			throw new FileNotFoundException("getFileDataLength,file not found");
		}
		return ce.compressedSize;
	}

	public void close() throws IOException {
		this.channel.close();
		this.file.close();
	}

	public String getFileMd5(String fileName) throws IOException {
		CentralEntry ce = getEntry(fileName);
		if (ce == null)
			throw new FileNotFoundException("getFileMd5,file not found");
		
		// Stored entries (method 0) are not hashed; this returns the decimal value of the CRC ORed
		// with the uncompressed size instead of an MD5 hex string.
		if (ce.compressionMethod == 0){
			return "" + ((long) ce.crc | ce.uncompressedSize);
		}
		MessageDigest digest;
		
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new IOException("MD5 is not support");
		}
		int length = getFileDataLength(fileName);
		int filePos = getFileDataPosition(fileName);
		// The long cast keeps filePos + length from overflowing int before the comparison.
		if (length < 0 || filePos < 0 || (long) filePos + length > channel.size())
			throw new IOException("file data out of range");
		final int blockSize = 8192;
		int pos = 0;
		byte[] buf = new byte[blockSize];
		// Hashes the compressed bytes in blocks of at most 8192, each mapped separately, so 20000
		// bytes are read as 8192, 8192 and 3616.
		while (pos < length) {			
			int size = length - pos;
			if (size > blockSize)
				size = blockSize;
			//按块读取文件数据并计算摘要
			MappedByteBuffer mappedBuffer = channel.map(FileChannel.MapMode.READ_ONLY, filePos + pos,
					size);
			mappedBuffer.get(buf, 0, size);
			digest.update(buf, 0, size);
			pos += size;
		}
		return FileUtils.bytesToHex(digest.digest());
	}

}
