/*
 * Hands each request to TaskExecutor, builds and sends its URL with HttpURLConnection, and posts
 * one callback to the main thread. That callback is onSuccess with the parsed body on HTTP 200,
 * and onError with the status and a message otherwise.
 */
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.file.FileUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.libware.util.JsonData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends requests over HTTP off the main thread and answers them on the main thread. */
public class RequestDispatcher {
    private static final String TAG = "YSDK_REQUEST";
    private static final int TIMEOUT_MS = 10000;
    private static final RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void send(final BaseRequest request) {
        // send returns at once; building the URL, the network call and parsing all happen in the
        // task.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private void perform(final BaseRequest request) {
        // Stays -1 when the failure comes before any HTTP status, e.g. an empty URL or a refused
        // connection.
        int status = -1;
        String error;
        try {
            String url = request.buildUrl();
            if (url == null || url.length() == 0) {
                throw new IllegalStateException("no url for " + request.path);
            }
            Logger.debug(TAG, "send " + request.path);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // A body forces POST; a request marked non-GET posts with an empty body.
            if (request.requestBody != null || !request.isGet) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    if (request.requestBody != null) {
                        out.write(request.requestBody);
                    }
                } finally {
                    out.close();
                }
            }
            status = conn.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, which may be null; read
            // then gives "".
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = read(in);
            conn.disconnect();
            // Only 200 counts as success; any other status, 204 say, goes to onError as "http
            // 204".
            if (status == HttpURLConnection.HTTP_OK) {
                final JsonData json = new JsonData(body);
                final int code = status;
                answer(new Runnable() {
                    @Override
                    public void run() {
                        request.onSuccess(code, json);
                    }
                });
                return;
            }
            error = "http " + status;
        } catch (Exception e) {
            error = e.toString();
        }
        Logger.warn(TAG, request.path + " failed: " + error);
        final int code = status;
        final String msg = error;
        // Both the status and the message reach onError, including after exceptions thrown by
        // buildUrl itself.
        answer(new Runnable() {
            @Override
            public void run() {
                request.onError(code, msg);
            }
        });
    }

    private void answer(Runnable callback) {
        TaskExecutor.getInstance().postToMainThread(callback);
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FileUtil.copy(in, out);
        } finally {
            in.close();
        }
        // Bodies are decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
