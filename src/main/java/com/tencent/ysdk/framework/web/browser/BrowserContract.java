/*
 * Declares the two sides of the in-SDK browser screen. BrowserView exposes its WebView, content
 * view and context, and lets callers load or reload URLs, pass parameters, set a timeout and
 * scroll position, and show loading or error states. PageCallback adds a retry hook and a status
 * code on top of the module lifecycle.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.base.MessageListener;
import com.tencent.ysdk.framework.base.ModuleLifecycle;

import java.util.HashMap;

public interface BrowserContract {


    interface BrowserView extends MessageListener {
        WebView getWebView();

        public void setScrollPosition(float x, float y);

        public void setTimeout(long millis);

        public void showErrorPage(WebView view, String url);

        public void loadUrl(String url);

        public void setParams(HashMap params);

        public void setLoadingVisible(boolean visible);

        public View getContentView();

        void reload();

        Context getContext();
    }

    interface PageCallback extends ModuleLifecycle {
        void onRetry();

        int getStatusCode();
    }
}
