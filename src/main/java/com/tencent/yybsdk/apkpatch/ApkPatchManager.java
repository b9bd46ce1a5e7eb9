package com.tencent.yybsdk.apkpatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tmapkupdatesdk.internal.patchformat.ApkPatchGenerator;
import com.tencent.yybsdk.apkpatch.zip.LogConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs patch tasks: when a task's download completes, builds its new apk on a worker thread and
 * tells the listener on the main thread.
 */
public class ApkPatchManager {

    private static ApkPatchManager instance;

    /**
     * One worker thread, so patches are built one at a time, in the order their downloads
     * complete.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Results are handed to listeners on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ApkPatchListener listener;

    public static synchronized ApkPatchManager getInstance() {
        if (instance == null) {
            instance = new ApkPatchManager();
        }
        return instance;
    }

    /** The host's context, sdk config and flag: the patch work here needs none of them. */
    public void init(Context context) {
    }

    public void setSdkConfig(String sdkConfig) {
    }

    public void setSdkFlag(int sdkFlag) {
    }

    /** Turns the zip helpers' debug lines on or off; they print to the console, never to a file. */
    public void setLogConfig(boolean enabled, boolean writeLogToFile) {
        LogConfig.debugEnabled = enabled;
    }

    public void setListener(ApkPatchListener listener) {
        this.listener = listener;
    }

    public void startTask(final ApkPatchTask task) {
        // Nothing is built until the download completes; the patch is read from the download's
        // patchPath.
        task.downloadTask.setOnComplete(new Runnable() {
            @Override
            public void run() {
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        final int result = new ApkPatchGenerator().genNewApk(task.oldApkPath,
                                task.downloadTask.patchPath, task.newApkPath);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Chosen when the result is delivered, so a manager listener set
                                // after startTask is still told. The task's own listener wins when
                                // set.
                                ApkPatchListener target = task.listener != null ? task.listener : listener;
                                // With no listener at all, the result is dropped.
                                if (target != null) {
                                    target.onPatchFinished(task, result);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
