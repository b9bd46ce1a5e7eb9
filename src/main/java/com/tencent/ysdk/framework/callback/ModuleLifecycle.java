/*
 * Single-method callback that signals completion through a parameterless onDone.
 */
package com.tencent.ysdk.framework.callback;

public interface ModuleLifecycle {
    public void onDone();
}
