/*
 * Encrypts or decrypts a whole file into a target file with AES in CFB mode without padding, so
 * the output is as long as the input. The key comes from ByteUtils.toBytes on the key string, and
 * the IV is a zero-filled array one block long.
 */
package com.tencent.ysdk.module.hades.loader.crypto;

import com.tencent.ysdk.libware.util.ByteUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesFileCipher {

    public boolean crypt(int opmode, File file, File targetFile, String hadesKey) {
        // Any other mode returns false without opening either file.
        if (!(opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.DECRYPT_MODE))
            return false;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            Cipher ci = Cipher.getInstance("AES/CFB/NoPadding");
            byte[] keyBytes = toKeyBytes(hadesKey);
            inputChannel = new RandomAccessFile(file, "r").getChannel();
            outputChannel = new RandomAccessFile(targetFile, "rw").getChannel();
            // The key bytes must have a length AES accepts (16, 24 or 32), or init throws and
            // crypt returns false.
            ci.init(opmode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[ci.getBlockSize()]));

            ByteBuffer buffer = ByteBuffer.allocate(1024);

            // 每个1024字节的块单独加解密
            while (inputChannel.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                byte[] srcBuffer = new byte[buffer.remaining()];
                buffer.get(srcBuffer, 0, srcBuffer.length);

                // doFinal resets the cipher to its initial IV after each chunk, so every 1024-byte
                // chunk starts a fresh stream. Output matches only when the file was produced with
                // the same chunk boundaries.
                byte[] outputBuffer = ci.doFinal(srcBuffer);
                outputChannel.write(ByteBuffer.wrap(outputBuffer));
                ((Buffer) buffer).clear();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad key, an unreadable source or a write error, returns
            // false, possibly after part of the target file was already written.
            return false;
        } finally {
            try {
                if (inputChannel != null) inputChannel.close();
                if (outputChannel != null) outputChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] toKeyBytes(String hadesKey) {
        return ByteUtils.toBytes(hadesKey);
    }

}
