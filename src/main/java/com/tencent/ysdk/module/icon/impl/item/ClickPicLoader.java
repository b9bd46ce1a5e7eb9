/*
 * Runs on a thread started by IconItem.loadImage. It downloads the item's click picture URL,
 * decodes it, caches the bitmap on the item, and posts ClickPicSetter so the view is updated on
 * its UI thread.
 */
package com.tencent.ysdk.module.icon.impl.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class ClickPicLoader implements Runnable {

    final ImageView view;
    final IconItem  item;

    ClickPicLoader(IconItem item, ImageView view) {
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // 图片下载
            URL url = new URL(item.getClickPicUrl());
            Bitmap pic;
            try (InputStream input = url.openStream()) {
                pic = BitmapFactory.decodeStream(input);
            }

            if (pic != null) {
                item.clickPicBitmap = pic;
                view.post(new ClickPicSetter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
