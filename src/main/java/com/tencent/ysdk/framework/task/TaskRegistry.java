package com.tencent.ysdk.framework.task;

import android.os.Handler;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the registered ScheduledTasks on the main looper, one task per name: registering a task
 * replaces the one of the same name.
 */
public class TaskRegistry {
    private static final long MINUTE_MS = 60 * 1000L;
    private static final TaskRegistry instance = new TaskRegistry();
    private final Handler handler = new Handler(TaskExecutor.getInstance().getLooper(0));
    private final Map<String, Runnable> runners = new HashMap<String, Runnable>();

    public static TaskRegistry getInstance() {
        return instance;
    }

    public synchronized void register(final ScheduledTask task) {
        // Drops the pending run of any earlier task with the same name.
        unregister(task.getName());
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Exception e) {
                    Logger.error("YSDK_TASK", task.getName() + " failed: " + e);
                }
                // Reposts even when execute throws an Exception. The multiply is done in long: 60
                // minutes gives 3,600,000 ms.
                handler.postDelayed(this, task.getInterval() * MINUTE_MS);
            }
        };
        runners.put(task.getName(), runner);
        // The interval first: a task's first delay may be measured against the interval it reads.
        task.getInterval();
        handler.postDelayed(runner, task.getFirstDelay() * MINUTE_MS);
    }

    public synchronized void unregister(String name) {
        Runnable runner = runners.remove(name);
        if (runner != null) {
            handler.removeCallbacks(runner);
        }
    }

    public synchronized boolean isRegistered(String name) {
        return runners.containsKey(name);
    }
}
