/*
 * Posted after a download finishes, it shows the newly cached avatar bitmap in the downloading
 * task's ImageView.
 */
package com.tencent.ysdk.framework;

class AvatarPostTask implements Runnable {
    final AvatarDownloadTask task;

    AvatarPostTask(AvatarDownloadTask task) {
        this.task = task;
    }

    public void run() {
        task.imageView.setImageBitmap(task.owner.avatarBitmap);
    }
}
