/*
 * Static helpers for the device library. They read package, process and signing-certificate data
 * from a Context, copy an asset into a file, and build a model name from the SDK version. Failures
 * are logged through LogUtil with ErrorManager.catchMsg and give null or "", instead of throwing.
 */
package com.tencent.safecloud.device.openlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.tencent.safecloud.device.SCInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

public class CheckUtils {
    public CheckUtils() {
    }

    /**
     * Joins the package name and version name, e.g. package a.b at version 1.0 gives "a.b_1.0";
     * any exception gives null.
     */
    public static String getVersionName(Context mContext) {
        try {
            String pckname = mContext.getPackageName();
            return pckname + "_" + mContext.getPackageManager().getPackageInfo(pckname, 0).versionName;
        } catch (Exception e) {
            LogUtil.e("package name" + ErrorManager.catchMsg(e), e);
            return null;
        }
    }

    /**
     * A null and an empty string are both treated as missing; whitespace is not.
     */
    public static boolean isNullStr(String s) {
        return s == null || "".equals(s);
    }

    /**
     * Matches this process's pid against the running app processes; returns "" when no entry
     * matches.
     */
    public static String getProcessName(Context mContext) {
        String processName = "";
        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        int pid = Process.myPid();
        Iterator iterator = processes.iterator();

        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo)iterator.next();
            if(process.pid == pid) {
                processName = process.processName;
                break;
            }
        }

        return processName;
    }

    /**
     * Copies the named asset into filePath, or into the app's files directory when filePath is
     * null or empty. Returns the written file's full path, or null on any IOException.
     */
    public static String getAssetFile(Context context, String fileName, String filePath) {
        InputStream is = null;
        FileOutputStream fos = null;

        String path;
        String fullPath;
        try {
            if(filePath != null && !filePath.equals("")) {
                path = filePath;
            } else {
                path = context.getFilesDir().toString();
            }

            fullPath = path + File.separator + fileName;
            File file = new File(fullPath);
            // An existing file is deleted first, so the output never keeps stale bytes from an
            // earlier copy.
            if(file.exists()) {
                file.delete();
            }

            is = context.getResources().getAssets().open(fileName, 1);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];

            int readCount;
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            while((readCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readCount);
            }

            // Forces the data to storage before the path is returned.
            fos.getChannel().force(true);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still closes both streams before this null is returned.
            return null;
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ;
                }
            }

            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

        return fullPath;
    }

    /**
     * Hex MD5 of the bytes, lower case, always 32 characters; null input or a missing MD5
     * algorithm gives "".
     */
    private static String getMD5(byte[] bytes) {
        if(bytes == null) {
            return "";
        } else {
            String result;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(bytes);
                byte[] byteArray = digest.digest();
                // Signum 1 makes the digest read as a positive number, so no minus sign appears in
                // the hex.
                BigInteger bigInt = new BigInteger(1, byteArray);
                result = bigInt.toString(16).toLowerCase();

                String padding;
                // toString(16) drops leading zeros, so zeros are prepended until the length is 32;
                // e.g. a digest whose first byte is 0x0a prints as 31 characters and gets one "0".
                for(padding = "0"; result.length() < 32; result = padding + result) {
                    ;
                }
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e("md5 error！" + ErrorManager.catchMsg(e), e);
                result = "";
            }

            return result;
        }
    }

    public static String getAppCert(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        String ret;
        try {
            // Only the first signature is hashed, and any failure gives "".
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            ret = getMD5(cert);
            return ret;
        } catch (Exception e) {
            LogUtil.e("verify cert:" + ErrorManager.catchMsg(e), e);
            ret = "";
            return ret;
        }
    }

    public static String getModelName() {
        // Dots in the SDK version become underscores, e.g. "a.b" gives "safecloud_model_a_b".
        return "safecloud_model_" + SCInterface.instance.getSDKVersion().replace(".", "_");
    }
}
