package com.tencent.yybsdk.apkpatch.download;

/**
 * The download of a patch file; it is complete once the received size reaches the total.
 */
public class PatchDownloadTask {

    public final String patchPath;
    private long receivedSize;
    /**
     * -1 while the total is unknown; the task is never complete before a total of zero or more is
     * given.
     */
    private long totalSize = -1;
    private Runnable onComplete;

    public PatchDownloadTask(String patchPath) {
        this.patchPath = patchPath;
    }

    /** Runs onComplete once, when the download completes. */
    public synchronized void setOnComplete(Runnable onComplete) {
        // Set it before completion: only updateProgress detects completion.
        this.onComplete = onComplete;
    }

    public void updateProgress(long receivedSize, long totalSize) {
        Runnable done = null;
        synchronized (this) {
            this.receivedSize = receivedSize;
            this.totalSize = totalSize;
            if (isComplete()) {
                // Taken and cleared under the lock so it runs only once, then run outside the
                // lock.
                done = onComplete;
                onComplete = null;
            }
        }
        if (done != null) {
            done.run();
        }
    }

    public synchronized boolean isComplete() {
        return totalSize >= 0 && receivedSize >= totalSize;
    }
}
