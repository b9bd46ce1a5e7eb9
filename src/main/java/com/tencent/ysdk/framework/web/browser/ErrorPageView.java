/*
 * A RelativeLayout that inflates the error page layout by resource name through ResourceIds, looks
 * up its icon, title, message and refresh button, and attaches a RefreshClickListener to the
 * button. setWebViewAndUrl must be called before the button can be pressed, because the listener
 * reloads and shows the stored webView.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.libware.ui.res.ResourceIds;
public class ErrorPageView extends RelativeLayout {
    private LayoutInflater inflater;
    private ImageView icon;
    private TextView title;
    private TextView message;
    private Button refreshButton;
    /**
     * Package-private so that RefreshClickListener can reach it directly.
     */
    WebView webView;
    private String url;

    public ErrorPageView(Context context) {
        super(context);
        initViews(context);
    }

    public ErrorPageView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public ErrorPageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initViews(context);
    }

    /**
     * All three constructors end here. A failed inflation is only printed, and the findViewById
     * lookups below still run on whatever children exist.
     */
    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        try {
            inflater.inflate(ResourceIds.getLayoutId("com_tencent_ysdk_icon_errerpage"), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        icon = (ImageView) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_error_icon"));
        title = (TextView) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_error_title"));
        message = (TextView) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_error_word"));
        refreshButton = (Button) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_fresh_btn"));
        refreshButton.setOnClickListener(refreshListener);
    }

    public void setWebViewAndUrl(WebView mWebView, String url) {
        this.webView = mWebView;
        this.url = url;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it to the refresh button.
     */
    private View.OnClickListener refreshListener = new RefreshClickListener(this);
}
