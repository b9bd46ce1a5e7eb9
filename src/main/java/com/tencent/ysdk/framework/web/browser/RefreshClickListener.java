/*
 * On a click, hides the error page, reloads the WebView last set on that ErrorPageView, and makes
 * it visible again.
 */
package com.tencent.ysdk.framework.web.browser;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ErrorPageView errorPage;

    RefreshClickListener(ErrorPageView errorPage) {
        this.errorPage = errorPage;
    }

    @Override
    public void onClick(View v) {
        this.errorPage.setVisibility(View.GONE);
        this.errorPage.webView.reload();
        this.errorPage.webView.setVisibility(View.VISIBLE);
    }
}
