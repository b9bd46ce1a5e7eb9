package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;
import com.tencent.ysdk.module.share.impl.ShareIconLoader;

import java.util.Map;

/**
 * An in-app browser window: a web view in a dialog over the game, with a close button. The page's
 * jsb:// calls go to the window's bridge; a page that fails to load shows the error page.
 */
public class WebWindow {
    public enum WindowType {
        NORMAL,
        FLOAT_MENU
    }

    public interface OnCloseListener {
        void onClose();
    }

    /** Hears a page's request that the user sign in. */
    public interface LoginRequestListener {
        void onLoginRequest();
    }

    private final int browserId;
    private final Dialog dialog;
    private final FrameLayout root;
    private final WebView webView;
    private final YYBJsBridgeProxy proxy;
    private final TextView closeButton;
    private ErrorPageView errorPage;
    private WindowType windowType = WindowType.NORMAL;
    private OnCloseListener onCloseListener;
    private boolean includeRealName;

    /**
     * Only code in this package can construct a window; BrowserLauncher registers each under its
     * id. Width and height are pixels, and 0 or less fills the dialog.
     */
    WebWindow(int browserId, Activity activity, int width, int height) {
        this.browserId = browserId;
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(activity);
        webView = new WebView(activity);
        proxy = new YYBJsBridgeProxy(webView, activity, browserId);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("jsb://")) {
                    proxy.invoke(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorPage(failingUrl);
            }
        });
        // The web view is added first, so it sits at index 0 beneath later children.
        root.addView(webView, new FrameLayout.LayoutParams(size(width), size(height), Gravity.CENTER));
        closeButton = new TextView(activity);
        closeButton.setText("\u00d7");
        closeButton.setTextSize(24);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setPadding(24, 0, 24, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // A back press cancels the dialog, and the cancel listener routes it through close, so the
        // proxy and the registry are told too.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                close();
            }
        });
    }

    private static int size(int px) {
        // E.g. 800 stays 800 pixels, while 0 or a negative size becomes MATCH_PARENT.
        return px > 0 ? px : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Loads the URL with the given parameters added to its query, and shows the window. */
    public void open(String url, Map params, Map resource) {
        if (params != null && !params.isEmpty()) {
            // Parameters are appended after any existing query, with keys and values passed
            // through String.valueOf, so a null value becomes "null".
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Object key : params.keySet()) {
                builder.appendQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
            }
            url = builder.build().toString();
        }
        loadUrl(url);
        // show skips dialog.show when the dialog is already visible, so calling open again just
        // loads the new URL.
        show(0);
    }

    public void loadUrl(String url) {
        // Hides an earlier error view so the new page is visible; the view is not removed and will
        // be reused.
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
    }

    /** Shows the window; animation is a window animation style, 0 for none. */
    public void show(int animation) {
        if (animation != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(animation);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showErrorPage(String url) {
        if (errorPage == null) {
            errorPage = new ErrorPageView(root.getContext());
            // Index 1 places the error view above the web view but below the close button, which
            // keeps the button usable.
            root.addView(errorPage, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorPage.setWebViewAndUrl(webView, url);
        errorPage.setVisibility(View.VISIBLE);
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // This cleanup runs on every call, even if the dialog was already dismissed.
        proxy.onWebViewClose();
        // The entry is removed only while it still maps to this window, so a late close of a
        // replaced window leaves its successor registered.
        BrowserLauncher.remove(browserId, this);
        // The listener runs on each close call, after the registry update.
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    public void setWindowType(WindowType type) {
        windowType = type;
    }

    public WindowType getWindowType() {
        return windowType;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /** Whether the page may send the user to real-name registration. */
    public void setIncludeRealName(boolean include) {
        includeRealName = include;
    }

    public boolean isIncludeRealName() {
        return includeRealName;
    }

    /** Hands the share page's loader to the bridge, which answers the page's share calls with it. */
    public void request(ShareIconLoader loader) {
        proxy.regShareManagerBBS(loader);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public WebView getWebView() {
        return webView;
    }

    public YYBJsBridgeProxy getProxy() {
        return proxy;
    }

    void onPause() {
        // Pauses the web view and then the bridge; onResume resumes them in the same order.
        webView.onPause();
        proxy.onPause();
    }

    void onResume() {
        webView.onResume();
        proxy.onResume();
    }
}
