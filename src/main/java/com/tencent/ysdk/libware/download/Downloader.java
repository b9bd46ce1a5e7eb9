package com.tencent.ysdk.libware.download;

import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.file.FileUtil;
import com.tencent.ysdk.libware.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files off the main thread, one at a time, into a temporary file that replaces the
 * target only when its md5 is the expected one.
 */
public class Downloader {
    /** Hears how each download ended. */
    public interface Listener {
        void onComplete(Result result);

        void onError(Result result);
    }

    /** A download's URL and the path it was saved to. */
    public static class Result {
        public final String url;
        public final String filePath;

        Result(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }
    }

    private static final Downloader instance = new Downloader();
    /**
     * A single thread runs queued downloads in the order they were submitted, so they never
     * overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write lets listeners be added or cleared while a download is notifying them.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public static Downloader getInstance() {
        return instance;
    }

    public void download(final URL url, final String path, final String md5) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Every listener hears about every download, not only the one it was added for.
                // Match on result.url or filePath.
                Result result = new Result(url.toString(), path);
                boolean ok = downloadNow(url, path, md5);
                for (Listener listener : listeners) {
                    if (ok) {
                        listener.onComplete(result);
                    } else {
                        listener.onError(result);
                    }
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Drops the listeners once their downloads are done. */
    public void release() {
        listeners.clear();
    }

    /** Downloads url to path and answers whether the file is there with the md5 asked for. */
    public boolean downloadNow(URL url, String path, String md5) {
        File target = new File(path);
        // The download goes to path plus ".tmp", so a failed or mismatched download leaves any
        // existing file at path in place.
        File temp = new File(path + ".tmp");
        try {
            InputStream in = url.openStream();
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    FileUtil.copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            String fileMd5 = Md5Util.getFileMd5(temp);
            // A null or empty md5 skips the check. The comparison ignores case.
            if (md5 != null && md5.length() > 0 && !fileMd5.equalsIgnoreCase(md5)) {
                Logger.warn("YSDK Download", "md5 mismatch for " + url + ": " + fileMd5);
                temp.delete();
                return false;
            }
            // The old file is removed first. If the rename then fails, path has no file and false
            // is returned.
            target.delete();
            return temp.renameTo(target);
        } catch (Exception e) {
            Logger.warn("YSDK Download", "download failed " + url + ": " + e);
            // Removes a partial temp file after any failure.
            temp.delete();
            return false;
        }
    }
}
