package com.tencent.ysdk.framework.base;

/** A view that reports its lifecycle to the listener it is given. */
public interface MessageListener {
    /**
     * The listener is passed as an Object, and its type is not checked.
     */
    void setLifecycleListener(Object listener);
}
