package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * Share-dialog actions for a single bitmap. Each button sends the same bitmap, title, description
 * and extra to a different channel.
 */
class ShareChannelListener implements ShareDialog.ShareActions {
    @Override
    public void onQQFriendClick() {
        module.shareBitmapToQQFriend(bitmap, title, description, extra);
    }

    @Override
    public void onQZoneClick() {
        module.shareBitmapToQZone(bitmap, title, description, extra);
    }

    @Override
    public void onWXFriendClick() {
        module.shareBitmapToWXFriend(bitmap, title, description, extra);
    }

    @Override
    public void onWXTimelineClick() {
        module.shareBitmapToWXTimeline(bitmap, title, description, extra);
    }

    @Override
    public void onBBSClick() {
        module.shareBitmapToBBS(bitmap, title, description, extra);
    }

    ShareChannelListener(ShareModule paramShareModule, Bitmap bitmap, String title, String description, String extra) {
        this.module = paramShareModule;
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
