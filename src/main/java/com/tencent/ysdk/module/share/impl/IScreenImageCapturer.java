package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/** Handed in by the game: captures the game's screen for a share. */
public interface IScreenImageCapturer {
    /**
     * The bitmap a screenshot share is made from.
     */
    Bitmap capture();
}
