package com.tencent.ysdk.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.net.URL;

/**
 * Runs on a background thread. Reads the url at run time, so a later setAvatarInfo call can change
 * which image is fetched.
 */
class AvatarDownloadTask implements Runnable {
    final AvatarCache owner;
    final ImageView imageView;

    AvatarDownloadTask(AvatarCache owner, ImageView view) {
        this.owner = owner;
        this.imageView = view;
    }

    public void run() {
        try {
            URL url = new URL(owner.avatarUrl);

            Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());
            // A stream that cannot be decoded yields null; in that case neither the cache nor the
            // view is touched.
            if (bitmap != null) {
                this.owner.avatarBitmap = bitmap;
                // The view is updated through post because this code runs off the view's thread.
                this.imageView.post(new AvatarPostTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
