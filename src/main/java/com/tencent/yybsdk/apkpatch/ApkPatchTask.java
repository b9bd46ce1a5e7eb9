package com.tencent.yybsdk.apkpatch;

import com.tencent.yybsdk.apkpatch.download.PatchDownloadTask;

/**
 * Builds newApkPath from oldApkPath and the patch that downloadTask brings, once it is complete.
 */
public class ApkPatchTask {

    public final String url;
    public final String oldApkPath;
    /**
     * Its completion starts the build in ApkPatchManager.startTask, and its patchPath is the patch
     * applied to oldApkPath.
     */
    public final PatchDownloadTask downloadTask;
    public final String newApkPath;
    public final int patchAlgorithm;
    /** Told of this task's result instead of the manager's listener, when set. */
    public final ApkPatchListener listener;

    public ApkPatchTask(String url, String oldApkPath, PatchDownloadTask downloadTask, String newApkPath,
            int patchAlgorithm, ApkPatchListener listener) {
        this.url = url;
        this.oldApkPath = oldApkPath;
        this.downloadTask = downloadTask;
        this.newApkPath = newApkPath;
        this.patchAlgorithm = patchAlgorithm;
        this.listener = listener;
    }
}
