package com.tencent.tmassistantbase.network;

import com.tencent.tmassistantbase.util.StreamUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON document for a JsonRequest and hands it over with the HTTP code, or null and -1
 * when the fetch fails.
 */
class UrlRequestTask implements Runnable {

	private final JsonRequest owner;
	private final String url;

	UrlRequestTask(JsonRequest owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		JSONObject json = null;
		int ret = -1;
		try {
			owner.connection = (HttpURLConnection) new URL(url).openConnection();
			owner.connection.setConnectTimeout(30 * 1000);
			owner.connection.setReadTimeout(30 * 1000);
			ret = owner.connection.getResponseCode();
			owner.stream = owner.connection.getInputStream();
			json = new JSONObject(new String(StreamUtil.readBytes(owner.stream), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		} finally {
			try {
				if (owner.stream != null) {
					owner.stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			owner.stream = null;
			if (owner.connection != null) {
				owner.connection.disconnect();
				owner.connection = null;
			}
		}
		owner.handleResponse(json, json == null ? -1 : ret);
	}
}
