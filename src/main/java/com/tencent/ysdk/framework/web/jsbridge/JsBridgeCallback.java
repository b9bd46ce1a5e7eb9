/*
 * Turns the outcome of a bridge call into a JSON object and delivers it to the page by loading a
 * javascript: URL in the WebView. response delegates to responseWithData, and both it and
 * responseError build the object through build. All of them then go through post, which serializes
 * the JSON and queues a PendingEventTask, carrying the text and the call type, on the main thread.
 * dispatchCall takes that text and runs it in the page.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.libware.util.StringUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Answers a page's bridge call: the page's named JS function is called with a JSON object of the
 * result code (0, or the error code), the call's seqid and method, and its data.
 */
public class JsBridgeCallback {
    public enum CallType {
        RESPONSE,
        ERROR
    }

    private final WebView webView;
    private final Context context;

    public JsBridgeCallback(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void response(String callbackId, int seqId, String method, String result) {
        responseWithData(callbackId, seqId, method, result, null);
    }

    /**
     * Each entry of data becomes a top-level key beside result, seqid, method and data, and a
     * matching key overwrites the built value; a null map adds nothing. Example: {"token":"x"}
     * with seqId 7 gives {"result":0,"seqid":7,"method":"m","data":"r","token":"x"}.
     */
    public void responseWithData(String callbackId, int seqId, String method, String result, Map<String, String> data) {
        JSONObject json = build(0, seqId, method, result);
        try {
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            Logger.error("YSDK_JSBRIDGE", e.toString());
        }
        post(callbackId, json, CallType.RESPONSE);
    }

    public void responseError(String callbackId, int seqId, String method, int code) {
        post(callbackId, build(code, seqId, method, ""), CallType.ERROR);
    }

    private JSONObject build(int code, int seqId, String method, String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("seqid", seqId);
            // Null method or result become empty strings, so the page gets string values instead
            // of missing keys.
            json.put("method", method == null ? "" : method);
            json.put("data", result == null ? "" : result);
        } catch (Exception e) {
            Logger.error("YSDK_JSBRIDGE", e.toString());
        }
        return json;
    }

    private void post(String callbackId, JSONObject json, CallType type) {
        // Without a callbackId there is no page function to call, so the answer is dropped before
        // any JSON text is built.
        if (StringUtils.isEmpty(callbackId)) {
            return;
        }
        TaskExecutor.getInstance().postToMainThread(new PendingEventTask(this, callbackId, json.toString(), type));
    }

    /** Runs on the main thread: calls the page's function if the page has it. */
    void dispatchCall(String callbackId, String data, CallType type) {
        // A callback built without a WebView discards every answer.
        if (webView == null) {
            return;
        }
        Logger.debug("YSDK_JSBRIDGE", type + " " + callbackId + " " + data);
        // data is spliced in unquoted as a JSON literal, so the page function receives the object
        // itself, for example window['cb']({"result":0,"seqid":7,...}).
        webView.loadUrl("javascript:(function(){if(typeof window['" + callbackId + "']==='function'){window['"
                + callbackId + "'](" + data + ");}})()");
    }
}
