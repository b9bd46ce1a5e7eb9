/*
 * Applies the bitmap LogoLoader stored in the panel's logoBitmap. It wraps it in a drawable
 * bounded to a 54 dp square and sets it as the bbs button's top compound drawable; it runs on the
 * UI thread through post.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.ysdk.libware.ui.ScreenUtil;

class LogoApplier implements Runnable {

    final LogoLoader loader;

    LogoApplier(LogoLoader loader) {
        this.loader = loader;
    }


    @Override
    public void run() {
        Drawable bbsDrawable = new BitmapDrawable(loader.panel.logoBitmap);

        int pixel = ScreenUtil.dpToPx(loader.panel.bbsButton.getContext(), 54);
        Rect bounds = new Rect(0, 0, pixel, pixel);
        bbsDrawable.setBounds(bounds);

        loader.panel.bbsButton.setCompoundDrawables(null, bbsDrawable, null, null);
    }

}
