package com.tencent.ysdk.framework.request;

/** Hears the response of a request, on the main thread. */
public interface ResponseCallback<T> {
    /**
     * Called once per response, on the main thread.
     */
    void onResponse(T response);
}
