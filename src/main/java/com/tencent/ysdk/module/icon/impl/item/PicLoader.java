/*
 * Same flow as ClickPicLoader for the normal-state image. It runs on a thread started by
 * IconItem.loadImage, decodes picUrl, stores the bitmap in item.picBitmap and posts PicSetter to
 * update the view on its UI thread.
 */
package com.tencent.ysdk.module.icon.impl.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class PicLoader implements Runnable {

    final ImageView view;
    final IconItem  item;

    PicLoader(IconItem item, ImageView view) {
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // 图片下载
            URL url = new URL(item.getPicUrl());
            Bitmap pic;
            try (InputStream input = url.openStream()) {
                pic = BitmapFactory.decodeStream(input);
            }

            // A null decode result posts nothing, so the view keeps its old image.
            if (pic != null) {
                item.picBitmap = pic;
                view.post(new PicSetter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
