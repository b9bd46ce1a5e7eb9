package com.tencent.ysdk.libware.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a pool for background work, the main thread for UI work, and loopers by id
 * (0 is the main looper; any other id is a background looper of its own).
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    /**
     * The cached pool makes threads as tasks arrive and reuses idle ones.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workerThread;

    public static TaskExecutor getInstance() {
        return instance;
    }

    /** Runs a task on a background thread. */
    public void execute(Runnable task) {
        pool.execute(task);
    }

    /** Runs a task on the main thread. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Same as post.
     */
    public void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Synchronized so that concurrent first callers start only one worker thread.
     */
    public synchronized Looper getLooper(int id) {
        if (id == 0) {
            return Looper.getMainLooper();
        }
        // Every non-zero id gets this same worker looper; the thread is never quit.
        if (workerThread == null) {
            workerThread = new HandlerThread("ysdk-worker");
            workerThread.start();
        }
        return workerThread.getLooper();
    }
}
