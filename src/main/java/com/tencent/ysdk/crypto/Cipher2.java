/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding and puts a fresh 16-byte IV ahead of the
 * ciphertext. The result is Base64 text without line breaks. Decryption decodes the text and
 * splits the IV back off with the same key.
 */
package com.tencent.ysdk.crypto;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC with a random IV ahead of the data, as Base64 text; an empty key throws. */
public class Cipher2 {
    private final SecretKeySpec key;

    public Cipher2(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public String encryptToString(byte[] data) throws Exception {
        byte[] iv = new byte[16];
        // Each call draws a new random IV, so equal inputs give different texts.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public byte[] decryptFromString(String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Decoded input shorter than 16 bytes fails here, before any decryption.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
        return cipher.doFinal(in, 16, in.length - 16);
    }
}
