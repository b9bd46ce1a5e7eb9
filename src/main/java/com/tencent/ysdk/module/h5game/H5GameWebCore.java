package com.tencent.ysdk.module.h5game;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;

import java.util.Map;

public class H5GameWebCore extends WebView {
	private YYBJsBridgeProxy mJsBridge;

	public H5GameWebCore(Context context) {
		super(context);
		initJsBridge(context);
	}

	public H5GameWebCore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initJsBridge(context);
	}

	public H5GameWebCore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initJsBridge(context);
	}

	public H5GameWebCore(Context context, AttributeSet attrs, int defStyle,
			Map<String, Object> args, boolean unused) {
		super(context, attrs, defStyle, args, unused);
		initJsBridge(context);
	}

	public H5GameWebCore(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		initJsBridge(context);
	}

	/**
	 * This runs after the super constructor, so the proxy receives a WebView that has already been
	 * initialised.
	 */
	private void initJsBridge(Context context) {
		mJsBridge = new YYBJsBridgeProxy(this, context);
	}

	/**
	 * The result is non-null once any constructor has finished.
	 */
	public YYBJsBridgeProxy getJsBridge() {
		return mJsBridge;
	}

}
