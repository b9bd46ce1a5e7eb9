/*
 * Shows the avatar bitmap already cached in AvatarCache on the given ImageView; loadAvatar posts
 * it so the change runs on the view's thread.
 */
package com.tencent.ysdk.framework;

import android.widget.ImageView;

class AvatarBitmapApplier implements Runnable {
    final AvatarCache owner;
    final ImageView imageView;

    AvatarBitmapApplier(AvatarCache owner, ImageView view) {
        this.owner = owner;
        this.imageView = view;
    }

    public void run() {
        imageView.setImageBitmap(owner.avatarBitmap);
    }
}
