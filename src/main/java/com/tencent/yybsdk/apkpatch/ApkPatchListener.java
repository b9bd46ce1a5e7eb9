package com.tencent.yybsdk.apkpatch;

/**
 * Told when a patch task has built its new apk, or why it could not.
 */
public interface ApkPatchListener {

    /**
     * @param task the task
     * @param resultCode 0 when the new apk is built, else the generator's error code
     */
    void onPatchFinished(ApkPatchTask task, int resultCode);
}
