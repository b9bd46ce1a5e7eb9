package com.tencent.ysdk.framework.task;

/** A task that TaskRegistry runs after its first delay and then at its interval, both in minutes. */
public abstract class ScheduledTask {
    private final String name;

    protected ScheduledTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Minutes, read again before each repost. An interval of 0 reposts the task immediately after
     * each run.
     */
    public abstract int getInterval();

    protected abstract int getFirstDelay();

    public abstract void execute();
}
