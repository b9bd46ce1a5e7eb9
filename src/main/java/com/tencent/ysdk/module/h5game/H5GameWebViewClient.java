package com.tencent.ysdk.module.h5game;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;

public class H5GameWebViewClient extends WebViewClient {
	private YYBJsBridgeProxy mJsBridge;


	public H5GameWebViewClient(H5GameWebCore webCore) {
		super();
		// The bridge is captured once here, so the client stays tied to this webCore's bridge.
		mJsBridge = webCore.getJsBridge();
	}



	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		/*判断是否为jsbridge请求*/
		if (url.startsWith("jsb://")){
			if (mJsBridge != null) {
				mJsBridge.invoke(url);
			}
			return true;
		}else {
			return super.shouldOverrideUrlLoading(webView, url);
		}

	}
}
