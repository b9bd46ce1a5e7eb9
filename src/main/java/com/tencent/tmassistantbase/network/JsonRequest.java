/*
 * Abstract base for a request that runs UrlRequestTask for one URL on a new thread, and a null or
 * empty URL is refused; subclasses implement handleResponse, which takes a JSONObject and an int
 * code.
 */
package com.tencent.tmassistantbase.network;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public abstract class JsonRequest {

	protected HttpURLConnection connection = null;

	protected InputStream stream = null;

	protected abstract void handleResponse(JSONObject jsonObj, int ret);

	protected synchronized boolean startRequest(String actionUrl) {

		if (TextUtils.isEmpty(actionUrl)) {
			return false;
		}

		// 非空，说明之前的请求还没结束，就不再发起新请求，保证同一个request同时只有一个请求
		if (connection != null) {
			return false;
		}

		// Each accepted call starts a fresh thread, which is neither kept nor waited on.
		Thread thread = new Thread(new UrlRequestTask(this, actionUrl));
		thread.start();
		return false;
	}
}
