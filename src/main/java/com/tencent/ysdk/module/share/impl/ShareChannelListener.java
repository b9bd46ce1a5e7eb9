/*
 * Binds one bitmap, title, description and extra string to the share panel. Each channel click
 * forwards those same four values to the matching ShareModule method: QQ friend, QZone, WeChat
 * friend, WeChat timeline or BBS.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

class ShareChannelListener implements SharePanelView.ShareListener {
    @Override
    public void onQqClick() {
        module.shareBitmapToQQFriend(bitmap, title, description, extra);
    }

    @Override
    public void onQzoneClick() {
        module.shareBitmapToQZone(bitmap, title, description, extra);
    }

    @Override
    public void onWxClick() {
        module.shareBitmapToWXFriend(bitmap, title, description, extra);
    }

    @Override
    public void onWxTimeLineClick() {
        module.shareBitmapToWXTimeline(bitmap, title, description, extra);
    }

    @Override
    public void onBbsClick() {
        module.shareBitmapToBBS(bitmap, title, description, extra);
    }

    /**
     * All fields are final, so a different bitmap or text needs a new listener instance.
     */
    ShareChannelListener(ShareModule module, Bitmap bitmap, String title, String description, String extra) {
        this.module = module;
        this.bitmap = bitmap;
        this.title = title;
        this.description = description;
        this.extra = extra;
    }

    final ShareModule module;
    final Bitmap bitmap;
    final String title;
    final String description;
    final String extra;
}
