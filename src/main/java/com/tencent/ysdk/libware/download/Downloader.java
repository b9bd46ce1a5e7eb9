package com.tencent.ysdk.libware.download;

import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files off the main thread, one at a time, into a temporary file that replaces the
 * target only when its md5 is the expected one.
 */
public class Downloader {
    private static final Downloader instance = new Downloader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Downloader getInstance() {
        return instance;
    }

    public void download(final URL url, final String path, final String md5) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadNow(url, path, md5);
            }
        });
    }

    /** Downloads url to path and answers whether the file is there with the md5 asked for. */
    public boolean downloadNow(URL url, String path, String md5) {
        File target = new File(path);
        File temp = new File(path + ".tmp");
        try {
            InputStream in = url.openStream();
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            String fileMd5 = Md5Util.getFileMd5(temp);
            if (md5 != null && md5.length() > 0 && !fileMd5.equalsIgnoreCase(md5)) {
                Logger.warn("YSDK Download", "md5 mismatch for " + url + ": " + fileMd5);
                temp.delete();
                return false;
            }
            target.delete();
            return temp.renameTo(target);
        } catch (Exception e) {
            Logger.warn("YSDK Download", "download failed " + url + ": " + e);
            temp.delete();
            return false;
        }
    }
}
