/*
 * Downloads ad images into the app cache directory, decodes them into bitmaps and keeps them in a
 * memory cache of soft references keyed by URL. loadImage starts an ImageLoadTask, whose
 * background step calls loadBitmap. loadBitmap checks the memory cache first, then calls
 * downloadFile (which reuses an existing cache file) and decodeSafely. Results reach the caller
 * through ImageLoadListener.
 */
package com.tencent.ysdk.module.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.file.FileUtil;
import com.tencent.ysdk.libware.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告图片处理
 */
public class AdImageLoader {

    /**
     * Maps each image URL to a SoftReference of its Bitmap, so the garbage collector may clear
     * entries under memory pressure; a cleared entry is rebuilt from the cache file. It is
     * concurrent because loadBitmap runs on background task threads.
     */
    private static ConcurrentHashMap bitmapCache = new ConcurrentHashMap();

    private static Bitmap decodeSafely(File imageFile) {
        if (imageFile == null) {
            return null;
        }
        return decodeBitmap(imageFile);
    }

    /**
     * 加载广告图片，并进行回调
     */
    public static void loadImage(String imgUrl, ImageView imageView, ImageLoadListener listener) {
        // A null or empty URL fails at once on the calling thread and no task is started.
        if (TextUtils.isEmpty(imgUrl)) {
            Logger.info("Image url is empty");
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        (new ImageLoadTask(imageView, listener, imgUrl)).execute();
    }

    /**
     * 从文件中解码bitmap
     */
    private static Bitmap decodeBitmap(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // false asks for full pixel decoding; decodeFile returns null for a file that is
        // unreadable or not an image.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageFile.getPath(), options);
    }

    /**
     * 下载文件
     */
    private static File downloadFile(String fileUrl) {
        File file = null;
        String fileName = FileUtil.getFileName(fileUrl);
        File path = YsdkManager.getInstance().getContext().getCacheDir();
        file = new File(path.toString(), fileName);
        // An existing file with this name is returned as it is, so the network is used only on the
        // first load of a given file name.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            try {
                URL url = new URL(fileUrl);
                // 打开url连接
                URLConnection connection = url.openConnection();
                try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                    FileUtil.copy(is, os);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partly written or empty file so that a later call retries the
                // download instead of reusing it.
                file.delete();
                return null;
            }
        }
        return file;
    }

    /**
     * 加载Bitmap
     */
    static Bitmap loadBitmap(final String imgUrl) {
        SoftReference bitmapSoftReference = (SoftReference) bitmapCache
                .get(imgUrl);
        Bitmap bitmap = null;
        File imameFile;
        if (bitmapSoftReference != null) {
            bitmap = (Bitmap) bitmapSoftReference.get();
        }
        if (bitmap == null) {
            imameFile = downloadFile(imgUrl);
            bitmap = decodeSafely(imameFile);
            // Only successful decodes are cached; a null result leaves the map unchanged.
            if (bitmap != null) {
                bitmapCache.put(imgUrl, new SoftReference(bitmap));
            }
        }
        return bitmap;
    }

    public interface ImageLoadListener {
        /**
         * 调用回调函数
         */
        void onLoaded();

        /**
         * 执行回调错误函数
         */
        void onFailed();
    }
}
