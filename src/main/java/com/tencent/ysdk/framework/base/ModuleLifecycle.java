package com.tencent.ysdk.framework.base;

/** Hears that the view it listens to is ready. */
public interface ModuleLifecycle {
    /**
     * Takes no arguments, so it only signals that the view is ready.
     */
    void onReady();
}
