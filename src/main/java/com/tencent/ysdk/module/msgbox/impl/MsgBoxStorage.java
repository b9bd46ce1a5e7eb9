/*
 * Saves a user's whole message map as one Java-serialized object and reads it back. The file is
 * named by the MD5 of the key and sits in a ysdk_msgbox folder of the app's files directory. load
 * and save are synchronized on the class, so one never runs while the other is writing or reading
 * through here.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/** Keeps one user's messages whole, under a key of the user's, in the app's files. */
class MsgBoxStorage {
    private static File file(String key) {
        File dir = new File(YsdkManager.getInstance().getContext().getFilesDir(), "ysdk_msgbox");
        dir.mkdirs();
        // Hashing turns any key into a fixed-length file name.
        return new File(dir, Md5Util.getStringMd5(key));
    }

    /** The messages saved under the key, or null when none are. */
    static synchronized Object load(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A corrupt or incompatible file counts as no messages rather than an error.
            Logger.warn("YSDK MSGBOX", "stored messages unreadable: " + e);
            return null;
        }
    }

    static synchronized void save(String key, HashMap messages) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(messages);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Failures are logged, and the method returns normally either way.
            Logger.warn("YSDK MSGBOX", "messages not stored: " + e);
        }
    }
}
