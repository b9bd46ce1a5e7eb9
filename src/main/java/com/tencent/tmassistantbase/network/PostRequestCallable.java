/*
 * Performs one binary POST for a ByteArrayRequest on the executor thread that submit2 starts. It
 * opens the connection into the owner's shared connection field, which the owner treats as a busy
 * flag and which cancel disconnects, then writes the payload, reads the reply and reports the
 * outcome through onResult. The finally block clears that field so the owner can submit again.
 */
package com.tencent.tmassistantbase.network;

import android.text.TextUtils;

import com.tencent.tmassistantbase.common.ServerSettings;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmassistantbase.util.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;

class PostRequestCallable implements Callable<Integer> {

	final ByteArrayRequest owner;
	final byte[] payload;
	
	PostRequestCallable(ByteArrayRequest parent, byte[] content) {
		owner = parent;
		payload = content;
	}
	
	/**
	 * Outcomes map to codes: 0 with the body for HTTP 200 and a body over 4 bytes, 701 for other
	 * statuses or a short or absent body, 700 for a bad URL, 1 for a refused connection, 602 for a
	 * timeout, 604 for any other exception. Every path returns SUCCESS, so the future's value
	 * never tells outcomes apart.
	 */
	public Integer post() {
		
		OutputStream requestStream = null;
		InputStream responseStream = null;
		
		URL serverURL = null;
		try {
			
			String url = ServerSettings.getInstance().getServerUrl();
			serverURL = new URL(url);
			TMLog.i("PostHttpRequest", "jxlhPush serverUrl=" + serverURL);
			
			// determine proxy
			String apnType = GlobalUtil.getApnName();
			// APN names match regardless of case; cmwap, 3gwap and uniwap use the WAP proxy host,
			// ctwap uses its own host, both on the same port, and any other name connects
			// directly.
			if (!TextUtils.isEmpty(apnType)) {
				if (apnType.equalsIgnoreCase("cmwap") ||
					apnType.equalsIgnoreCase("3gwap") ||
					apnType.equalsIgnoreCase("uniwap")) {
					
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ApnProxy.wapProxyHost, ApnProxy.proxyPort));
					owner.connection = (HttpURLConnection)serverURL.openConnection(proxy);
				} else if (apnType.equalsIgnoreCase("ctwap")){
					
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ApnProxy.ctwapProxyHost, ApnProxy.proxyPort));
					owner.connection = (HttpURLConnection)serverURL.openConnection(proxy);
				}
			}
			
			if (owner.connection == null) {
				owner.connection = (HttpURLConnection)serverURL.openConnection();
			}
			
			// Enabling output makes HttpURLConnection send the payload as a POST once
			// getOutputStream is called.
			owner.connection.setDoOutput(true);
			owner.connection.setDoInput(true);
			owner.connection.setUseCaches(false);
			//add user-agent
			owner.connection.addRequestProperty("User-Agent", "AssistantDownloader");
			
			owner.connection.addRequestProperty("Content-Type",
					"application/octet-stream");
			
			//30s的连接和读取超时
			owner.connection.setConnectTimeout(30 * 1000);
			owner.connection.setReadTimeout(30 * 1000);

			requestStream = owner.connection.getOutputStream();
			requestStream.write(payload);
			requestStream.flush();
			
			// getInputStream throws for statuses of 400 and up, so those replies reach the generic
			// catch with code 604 rather than 701.
			responseStream = owner.connection.getInputStream();
			int resultCode = owner.connection.getResponseCode();
			if (resultCode == HttpURLConnection.HTTP_OK) {
			
				if (responseStream != null) {
				
					byte[] rb = StreamUtil.readBytes(responseStream);
					// The body must exceed 4 bytes; a 4-byte reply is reported as 701.
					if (rb != null && rb.length > 4) {
						owner.onResult(payload, rb, 0);
						return ByteArrayRequest.SUCCESS;
					} else {
						owner.onResult(payload, null, 701);
						return ByteArrayRequest.SUCCESS;
					}
				} else {
					owner.onResult(payload, null, 701);
					return ByteArrayRequest.SUCCESS;
				}
			} else {
				owner.onResult(payload, null, 701);
				return ByteArrayRequest.SUCCESS;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			owner.onResult(payload, null, 700);
			return ByteArrayRequest.SUCCESS;
		} catch (ConnectException e) {
			e.printStackTrace();
			owner.onResult(payload, null, 1);
			return ByteArrayRequest.SUCCESS;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			owner.onResult(payload, null, 602);
			return ByteArrayRequest.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			owner.onResult(payload, null, 604);
			return ByteArrayRequest.SUCCESS;
		} finally {
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (requestStream != null) {
				try {
					requestStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Clearing the field reopens the busy check in submit2.
			if (owner.connection != null) {
				
				owner.connection.disconnect();
				owner.connection = null;
			}
			
		}
	}

	@Override
	public Integer call() {
		
		return post();
	}
}
