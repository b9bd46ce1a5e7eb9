/*
 * Connects JavaScript in a web page to native SDK actions. invoke hands a URL to a background
 * task, and dispatchUrl reads the URL's host as a method name and its path segments as a sequence
 * id and a callback id. A callBatch URL is first unpacked into one jsb URL per entry. invokeMethod
 * then calls the matching handler by reflection, and the handler replies through mJsBridge using
 * that callback id, sequence id and method name. Clipboard, toast, error-page and navigation work
 * is moved onto the main thread through TaskExecutor, and the shake detector is held here between
 * calls.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.web.ShakeDetector;
import com.tencent.ysdk.framework.web.YybAssetVersion;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.WebWindow;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.icon.impl.IconWindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsBridgeProxy {

    /**
     * Every reply goes through this object, keyed by the caller's callback id and sequence id;
     * errors are sent through responseError with a negative code (-2 or -3).
     */
    public JsBridgeCallback mJsBridge;

    protected Context context;
    protected WebView webView;
    /**
     * Chooses which BrowserLauncher window closeWebView, showErrorPage and hideH5CloseBtn act on.
     */
    protected int browserId;
    public final String STATUS_OK = "1";
    public final String STATUS_NO = "0";
    /**
     * Compared with the "type" query value in pageControl; any value other than 1 or 2 falls
     * through to a reload.
     */
    public final int PAGE_CONTROL_RELOAD = 0;
    public final int PAGE_CONTROL_GO_BACK = 1;
    public final int PAGE_CONTROL_GO_FORWARD = 2;
    /**
     * Null while shake listening is off; only setShakeListening creates or releases it.
     */
    private ShakeDetector shakeDetector;

    /**
     * Same as the three-argument constructor with browserId fixed at 2.
     */
    public BaseJsBridgeProxy(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
        mJsBridge = new JsBridgeCallback(this.webView, this.context);
        browserId = 2;
    }

    public BaseJsBridgeProxy(WebView webView, Context context, int browserId) {
        this.webView = webView;
        this.context = context;
        mJsBridge = new JsBridgeCallback(this.webView, this.context);
        this.browserId = browserId;
    }

    /**
     * 关闭WebView
     */
    public void closeWebView(Uri uri, int mSeqId, String method, String mCallbackId) {
        // Sends no reply to the page, whatever the arguments.
        BrowserLauncher.closeBrowser(this.browserId);
    }

    /**
     * 判断MyApp是否已安装
     */
    public void isMyAPPInstalled(Uri uri, int seqId, String method, String mCallbackId) {
        boolean isMyApp = YsdkManager.getInstance().isPlatformInstalled(ePlatform.MyApp);
        String result = isMyApp ? STATUS_OK : STATUS_NO;
        mJsBridge.response(mCallbackId, seqId, method, result);
    }

    public void getYSDKVersion(Uri uri, int seqId, String method, String mCallbackId) {
        mJsBridge.response(mCallbackId, seqId, method, YsdkManager.getInstance().getYSDKVersion());
    }
    
    public void getYYBLiteVersion(Uri uri, int seqId, String method, String mCallbackId) {
        mJsBridge.response(mCallbackId, seqId, method, YybAssetVersion.getListVersion());
    }

    /**
     * 获取剪切板
     */
    public void getClipboard(Uri uri, int seqId, String method, String mCallbackId) {
        // 非主线程时切换到主线程操作剪切板
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // Handing the same arguments to a main-thread task means the reply is sent later from
            // there, not before this method returns.
            TaskExecutor.getInstance().postToMainThread(new GetClipboardTask(this, uri, seqId, method, mCallbackId));

        } else {
            readClipboard(uri, seqId, method, mCallbackId);
        }
    }

    final void readClipboard(Uri uri, int seqId, String method, String mCallbackId) {
        // API levels above GINGERBREAD_MR1 (10) use the ClipData-based manager; older devices fall
        // back to the text-only android.text manager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // Stays empty when there is no clip or the first item has no text, so the page
                // gets {"content":""} rather than an error.
                String cliString = "";
                if (clipboard.hasPrimaryClip()) {
                    CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
                    if (clipText != null) {
                        cliString = clipText.toString();
                    }
                }

                JSONObject json = new JSONObject();
                try {
                    json.put("content", cliString);
                } catch (Exception e) {
                    e.printStackTrace();
                    mJsBridge.responseError(mCallbackId, seqId, method, -3);
                }

                // A clip holding abc is sent as the JSON text {"content":"abc"}.
                mJsBridge.response(mCallbackId, seqId, method, json.toString());
            } else {
                // -2 is sent when the clipboard service cannot be obtained.
                mJsBridge.responseError(mCallbackId, seqId, method, -2);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this.context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            // In the legacy branch an exception is only printed, and the page gets no reply.
            try {

                if (clipboard != null) {
                    String cliString = "";
                    if (clipboard.hasText()) {
                        if (clipboard.getText() != null) {
                            cliString = clipboard.getText().toString();
                        }
                    }

                    JSONObject json = new JSONObject();
                    try {
                        json.put("content", cliString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mJsBridge.responseError(mCallbackId, seqId, method, -3);
                    }

                    mJsBridge.response(mCallbackId, seqId, method, json.toString());
                } else {
                    mJsBridge.responseError(mCallbackId, seqId, method, -2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void writeClipboard(Uri uri, int seqId, String method, String mCallbackId) {
        // A missing or empty "content" parameter clears the clipboard to "" instead of failing.
        String content = uri.getQueryParameter("content");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clipData = ClipData.newPlainText(null, StringUtils.isEmpty(content) ? "" : content);
                clipboard.setPrimaryClip(clipData);
                // Success is signalled with an empty result string.
                mJsBridge.response(mCallbackId, seqId, method, "");
            } else {
                mJsBridge.responseError(mCallbackId, seqId, method, -2);
            }
        } else {

            // 写入剪贴板
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this.context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(StringUtils.isEmpty(content) ? "" : content);
                mJsBridge.response(mCallbackId, seqId, method, "");
            } else {
                mJsBridge.responseError(mCallbackId, seqId, method, -2);
            }
        }
    }

    /**
     * 写入剪切板
     */
    public void setClipboard(Uri uri, int seqId, String method, String mCallbackId) {
            // Writes follow the same rule as reads: off the main thread they are posted, on it
            // they run at once.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                TaskExecutor.getInstance().postToMainThread(new SetClipboardTask(this, uri, seqId, method, mCallbackId));

            } else {
                writeClipboard(uri, seqId, method, mCallbackId);
            }
    }

    /**
     * 开关 设备摇动事件监听
     */
    public void setShake(Uri uri, int seqId, String method, String mCallbackId) {
        try {
            // Only the exact value "true" turns listening on; a missing value or any other text,
            // such as "1", turns it off. The reply echoes "true" or "false".
            String enable = uri.getQueryParameter("enable");
            boolean shakeEnabled = false;
            if (!TextUtils.isEmpty(enable)) {
                shakeEnabled = "true".equals(enable);
            }
            setShakeListening(shakeEnabled);
            mJsBridge.response(mCallbackId, seqId, method, String.valueOf(shakeEnabled));

        } catch (Exception e) {
            e.printStackTrace();
            mJsBridge.responseError(mCallbackId, seqId, method, -3);
        }
    }

    /**
     * 直接显示错误界面
     */
    public void showErrorPage(Uri uri, int seqId, String method, String mCallbackId) {
        // Neither path sends a reply; off the main thread the work is posted as a task.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.getInstance().postToMainThread(new ShowErrorPageTask(this, uri, seqId, method, mCallbackId));
        } else {
            WebWindow browser = BrowserLauncher.getBrowser(this.browserId);
            // Nothing happens when no window is registered under browserId.
            if (null != browser) {
                browser.showErrorPage(webView.getUrl());
            }
        }
    }

    /**
     * toast提示
     */
    public void toast(Uri uri, int seqId, String method, String mCallbackId) {
        // Stays 0 when "duration" is missing or not a number, which gives a short toast.
        int duration = 0;
        try {
            String durationStr = uri.getQueryParameter("duration");

            if (!StringUtils.isEmpty(durationStr)) duration = Integer.parseInt(durationStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String content = uri.getQueryParameter("text");
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.getInstance().postToMainThread(new ToastTask(this, content, duration));

        } else {
            // Only a value equal to Toast.LENGTH_LONG gives a long toast, e.g. duration=1 is long
            // while duration=5 is short.
            Toast.makeText(YsdkManager.getInstance().getActivity(), content,
                    duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
                 .show();
        }
    }

    /**
     * 获取渠道信息
     */
    public void getChannel(Uri uri, int seqId, String method, String mCallbackId) {
        String channel = YsdkManager.getInstance().getChannelId();
        mJsBridge.response(mCallbackId, seqId, method, channel);
    }

    /**
     * 判断当前web调用处于什么界面状态，web应该更新界面状态
     */
    public void getGameScreenDir(Uri uri, int seqId, String method, String mCallbackId) {
        // The orientation's numeric value is sent as a string.
        mJsBridge.response(mCallbackId, seqId, method,
                String.valueOf(YsdkManager.getInstance().getScreenOrientation().getValue()));
    }

    public void userLogout(Uri uri, int seqId, String method, String mCallbackId) {
        // Always posted to the main thread, even when already on it; no reply is sent.
        TaskExecutor.getInstance().postToMainThread(new LogoutTask(this));
    }

    public void visitorLogin(Uri uri, int seqId, String method, String mCallbackId) {
        // Unlike most handlers, this and registerRealName send nothing back to the page.
        AntiAddictionApi.getInstance().visitorLogin();
    }

    public void hideH5CloseBtn(Uri uri, int seqId, String method, String mCallbackId) {
        // Runs on the calling thread, unlike showErrorPage, and sends no reply.
        WebWindow browser = BrowserLauncher.getBrowser(this.browserId);
        if (null != browser) {
            browser.hideCloseButton();
        }
    }

    public void registerRealName(Uri uri, int seqId, String method, String mCallbackId){
        AntiAddictionApi.getInstance().registerRealName();
    }

    /**
     * 页面控制：后退、前进或刷新
     */
    public void pageControl(Uri uri, int seqId, String method, String mCallbackId) {
        int type;
        try {
            // A missing "type" makes parseInt(null) throw, so the value becomes 0 and the page
            // reloads; e.g. type=1 goes back, type=abc reloads.
            type = Integer.parseInt(uri.getQueryParameter("type"));
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
        }
        final int control = type;
        // With no WebView nothing is navigated, but the reply below is still sent.
        if (webView != null) {
            // Navigation runs on the UI thread, as the WebView requires.
            TaskExecutor.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (control == PAGE_CONTROL_GO_BACK) {
                        webView.goBack();
                    } else if (control == PAGE_CONTROL_GO_FORWARD) {
                        webView.goForward();
                    } else {
                        webView.reload();
                    }
                }
            });
        }
        // The reply is sent right after posting, before the navigation has run.
        mJsBridge.response(mCallbackId, seqId, method, "");
    }

    /**
     * 分发js调用
     */
    public void invoke(String url) {
        TaskExecutor exec = TaskExecutor.getInstance();
        // Parsing and dispatch happen on the executor, so invoke returns at once to the calling
        // thread.
        exec.execute(new DispatchUrlTask(this, url));
    }

    public void onWebViewClose() {
        setShakeListening(false);
    }

    public void onPause() {
        // Lifecycle events go to the fixed callback id "activityStateCallback" with sequence 0 and
        // no method name.
        mJsBridge.response("activityStateCallback", 0, null, "onPause");
    }

    public void onResume() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("state", "1");
        // The resume event also carries state=1 as extra data.
        mJsBridge.responseWithData("activityStateCallback", 0, null, "onResume",
                map);
    }

    void setFloatIconVisible(Uri uri, int seq, String method, String callbackId) {
        // A missing or non-numeric "flag" stays 0, which hides the H5 window; 1 shows it, and
        // other values do nothing. No reply is sent.
        int flag = 0;
        try {
            String flagString = uri.getQueryParameter("flag");

            if (!StringUtils.isEmpty(flagString)) flag = Integer.parseInt(flagString);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (flag) {
            case 0:
                IconWindowManager.getInstance().showH5Window(false);
                break;
            case 1:
                IconWindowManager.getInstance().showH5Window(true);
                break;
            default:
        }
    }

    void dispatchUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getHost();
        if (StringUtils.isEmpty(scheme)) return;
        List<String> pathSegments = uri.getPathSegments();
        int seqId = 0;
        String callbackId = null;
        if ((pathSegments != null) && (pathSegments.size() > 0)) {
            try {
                // A non-numeric first segment is logged and the sequence id stays 0.
                seqId = Integer.parseInt(pathSegments.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pathSegments.size() > 1) callbackId = pathSegments.get(1);
        }

        // A batch carries a JSON array in "param"; each object needs "method" and "seqid" and may
        // have "callback" and "args".
        if (scheme.equals("callBatch")) {
            try {
                String param = uri.getQueryParameter("param");
                JSONArray array = new JSONArray(param);

                for (int i = 0, l = array.length(); i < l; i++) {
                    JSONObject object = array.getJSONObject(i);

                    String method = object.getString("method");
                    int seq = object.getInt("seqid");
                    String cbId = null;
                    if (object.has("callback")) {
                        cbId = object.optString("callback");
                    }

                    StringBuilder callUrl = new StringBuilder();
                    callUrl.append("jsb://").append(method).append("/").append(seq).append("/")
                        .append(StringUtils.isEmpty(cbId) ? "" : cbId).append("?");
                    if (object.has("args")) {
                        JSONObject mJsonArgs = object.getJSONObject("args");
                        if (mJsonArgs != null) {
                            Iterator<String> objs = mJsonArgs.keys();
                            while (objs.hasNext()) {
                                String key = objs.next();
                                String value = mJsonArgs.getString(key);
                                // Decoding before encoding keeps values the page already encoded
                                // from being encoded twice.
                                value = Uri.decode(value);
                                callUrl.append(key).append("=").append(Uri.encode(value)).append("&");
                            }
                        }
                    }
                    // Entries run in array order; an exception from any entry ends the loop, so
                    // entries after it are skipped while earlier ones have already run.
                    invokeMethod(Uri.parse(callUrl.toString()), method, seq, cbId);
                }
            } catch (Exception e) {
                // Batch parse failures are only logged; no error reply is sent for them.
                Logger.error(e.toString());
                e.printStackTrace();
            }
        } else {
            invokeMethod(uri, scheme, seqId, callbackId);
        }
    }

    private void invokeMethod(Uri uri, String method, int seq, String callbackId) {
        try {
            if (!StringUtils.isEmpty(method)) {
                // getMethod searches the runtime class, so public handlers declared in subclasses
                // are found too, but only public methods with exactly the (Uri, int, String,
                // String) signature match.
                getClass().getMethod(method, new Class[]{Uri.class, Integer.TYPE, String.class, String.class})
                                       .invoke(this,
                                               new Object[]{uri, Integer.valueOf(seq), method, callbackId});
            } else if (!StringUtils.isEmpty(callbackId)) {
                // An empty method name gets -2, and only when a callback id exists to reply to.
                mJsBridge.responseError(callbackId, seq, method, -2);
            }
        } catch (Exception e) {
            // An unknown method name (NoSuchMethodException) or an exception thrown inside a
            // handler ends here and, given a callback id, is reported as -3.
            Logger.debug("JSBridge method has error");
            Logger.error(e.toString());
            if (!StringUtils.isEmpty(callbackId)) {
                mJsBridge.responseError(callbackId, seq, method, -3);
            }
        }
    }

    private void setShakeListening(boolean enabled) {

        if (enabled) {
            // Enabling while already enabled does nothing, so at most one detector is registered
            // at a time.
            if (shakeDetector == null) {
                shakeDetector = new ShakeDetector(this.context);
                shakeDetector.register();
                shakeDetector.setListener(new ShakeListener(this));
            }
        } else {
            if (shakeDetector != null) {
                shakeDetector.unregister();
                // Clearing the field lets a later enable build and register a fresh detector.
                shakeDetector = null;
            }
        }
    }
}
