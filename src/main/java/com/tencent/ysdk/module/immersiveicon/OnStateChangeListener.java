package com.tencent.ysdk.module.immersiveicon;

/** Implemented by the game: hears when a feature of the immersive icon gets or loses its red point. */
public interface OnStateChangeListener {
    /**
     * hasNew is true when the tag's feature gains its red point and false when it loses it.
     */
    void onStateChange(String tag, boolean hasNew);
}
