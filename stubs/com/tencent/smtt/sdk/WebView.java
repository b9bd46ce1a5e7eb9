/*
 * Page events of the inner system view go to whichever client is current at that moment, and a
 * null client is replaced by one that does nothing.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the X5 web view (no X5 core here): a real view that holds the system's
 * android.webkit.WebView and hands its page events to the X5-style WebViewClient.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView systemView;
    private WebViewClient client = new WebViewClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        systemView = new android.webkit.WebView(context);
        // Scripts are on from the start, whereas the system view's settings default them to off.
        systemView.getSettings().setJavaScriptEnabled(true);
        systemView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
        addView(systemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The extra arguments are ignored.
     */
    public WebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> args, boolean privateBrowsing) {
        this(context, attrs, defStyle);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        this(context, attrs, defStyle);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        client = webViewClient == null ? new WebViewClient() : webViewClient;
    }

    /** A jsb:// URL goes to the client, as the page's navigation to it would. */
    public void loadUrl(String url) {
        if (url.startsWith("javascript:") || !client.shouldOverrideUrlLoading(this, url)) {
            systemView.loadUrl(url);
        }
    }

    public String getUrl() {
        return systemView.getUrl();
    }

    public void reload() {
        systemView.reload();
    }

    public void goBack() {
        systemView.goBack();
    }

    public void goForward() {
        systemView.goForward();
    }

    public void onPause() {
        systemView.onPause();
    }

    public void onResume() {
        systemView.onResume();
    }

    public void destroy() {
        systemView.destroy();
    }
}
