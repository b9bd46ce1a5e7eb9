/*
 * Callback interface that hands its implementer one result as an untyped Object.
 */
package com.tencent.ysdk.framework.callback;

public interface MessageListener {
    public void onResult(Object message);
}
