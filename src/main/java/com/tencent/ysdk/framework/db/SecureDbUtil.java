/*
 * Static helpers that let subclasses map rows to and from ContentValues and Cursor. String columns
 * can be encrypted by a Cipher2 whose key comes from decoding the device id. putEncrypted and
 * getDecrypted share one lazily created, cached cipher, and empty values are written as empty
 * strings rather than encrypted.
 */
package com.tencent.ysdk.framework.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.crypto.Cipher2;
import com.tencent.ysdk.crypto.KeyCodec;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.util.StringUtils;

public abstract class SecureDbUtil {
    protected static Cipher2 cipher;

    /**
     * getColumnIndex returns -1 for an absent column, and the cursor read then fails; getLong has
     * the same behavior.
     */
    protected static String getString(Cursor cursor, String field) {
        return cursor.getString(cursor.getColumnIndex(field));
    }

    protected static void putInt(ContentValues values, String key, int value) {
        values.put(key, value);
    }

    protected static void putLong(ContentValues values, String key, long value) {
        values.put(key, value);
    }

    protected static void putString(ContentValues values, String key, String value) {
        String tmp = value;
        // Anything StringUtils.isEmpty reports as empty is written as the empty string.
        if (StringUtils.isEmpty(value)) {
            tmp = "";
        }
        values.put(key, tmp);
    }

    /**
     * Builds the cipher key by decoding the device id with KeyCodec. An exception at either step
     * is printed instead of thrown, so this method never throws.
     */
    protected static byte[] loadKey() {
        String id = "";

        try {
            id = DeviceIdUtils.getDeviceId(YsdkManager.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] key = new byte[0];

        try {
            key = KeyCodec.decode(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }

    protected static long getLong(Cursor cursor, String field) {
        return cursor.getLong(cursor.getColumnIndex(field));
    }

    protected static Cipher2 getCipher() {
        try {
            // The cipher is built once and cached in the shared static field. If construction
            // throws, the field stays null, and the next call tries again.
            if (null == cipher) {
                cipher = new Cipher2(loadKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    // 加密工具
    protected static void putEncrypted(ContentValues values, String key, String value) {
        String tmp = "";

        if (!StringUtils.isEmpty(value)) {
            try {
                // getBytes uses the platform default charset, which is also what new
                // String(buffer) in getDecrypted uses, so the round trip gives back the same text.
                tmp = getCipher().encryptToString(value.getBytes());
                // Stores the empty string when encryption yields nothing or throws, never the
                // plaintext.
                if (StringUtils.isEmpty(tmp)) {
                    tmp = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tmp = "";
        }
        values.put(key, tmp);
    }

    protected static String getDecrypted(Cursor cursor, String field) {
        // The raw stored text is read first so it can serve as the fallback result.
        String tmp = getString(cursor, field);
        String ret = tmp;

        if (!StringUtils.isEmpty(tmp)) {
            try {
                // If the cipher is missing or decryption fails or returns null, the stored text is
                // returned unchanged.
                byte[] buffer = getCipher().decryptFromString(tmp);

                if (null != buffer) {
                    ret = new String(buffer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
