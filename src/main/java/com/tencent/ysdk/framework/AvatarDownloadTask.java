package com.tencent.ysdk.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Runs on a background thread. Reads the url at run time, and caches the picture only if no later
 * setAvatarInfo call changed the url meanwhile.
 */
class AvatarDownloadTask implements Runnable {
    final AvatarCache owner;
    final ImageView imageView;

    AvatarDownloadTask(AvatarCache owner, ImageView view) {
        this.owner = owner;
        this.imageView = view;
    }

    public void run() {
        String address = owner.avatarUrl;
        try {
            URL url = new URL(address);

            Bitmap bitmap;
            try (InputStream in = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // A stream that cannot be decoded yields null; in that case neither the cache nor the
            // view is touched.
            if (bitmap != null && address.equals(owner.avatarUrl)) {
                this.owner.avatarBitmap = bitmap;
                // The view is updated through post because this code runs off the view's thread.
                this.imageView.post(new AvatarPostTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
