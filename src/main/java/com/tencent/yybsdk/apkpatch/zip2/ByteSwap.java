/*
 * Reverses the byte order of 16, 32 and 64-bit values. This turns the big-endian reads of
 * DataInputStream and ByteBuffer into the little-endian numbers that ZIP records store.
 */
package com.tencent.yybsdk.apkpatch.zip2;

public class ByteSwap
{
	public static short swapShort(short s)
    {
        long res = ((s>>8)&0xFF)<<0;
        res |= ((s>>0)&0xFF)<<8;
        return (short)res;
    }

    public static int swapInt(int n)
    {
        // For example, swapInt(0x01020304) returns 0x04030201.
        long res = ((n>>0)&0xFF)<<24;
        res |= ((n>>8)&0xFF)<<16;
        res |= ((n>>16)&0xFF)<<8;
        res |= ((n>>24)&0xFF)<<0;
        return (int)res;
    }

    public static long swapLong(long n)
    {
        long res = ((n>> 0)&0xFF)<<56;
        res |= ((n>> 8)&0xFF)<<48;
        res |= ((n>>16)&0xFF)<<40;
        res |= ((n>>24)&0xFF)<<32;
        res |= ((n>>32)&0xFF)<<24;
        res |= ((n>>40)&0xFF)<<16;
        res |= ((n>>48)&0xFF)<<8;
        res |= ((n>>56)&0xFF)<<0;
        return res;
    }
}
