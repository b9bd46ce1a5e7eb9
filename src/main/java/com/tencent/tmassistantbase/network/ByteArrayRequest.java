package com.tencent.tmassistantbase.network;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class ByteArrayRequest {

	protected HttpURLConnection connection = null;
	protected Future future = null;
	
	static final Integer SUCCESS = 1;

	/**
	 * 请求结束时回调，传入请求内容、响应内容（失败时为null）和结果码
	 */
	protected abstract void onResult(byte[] request, byte[] response, int httpRspCode);
	
	protected synchronized boolean submit2(byte[] post) {

		if (post == null) {
			return false;
		}
				
		// 非空，说明之前的请求还没结束，就不再发起新请求，保证同一个request同时只有一个请求
		if (connection != null) {
			return false;
		}
		
		// A new single-thread executor is created for every submission and shut down once its one
		// task ends; the method returns false even after submitting.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		future = exec.submit(new PostRequestCallable(this, post));
		exec.shutdown();
		return false;
	}
	
	public synchronized void cancel() {
		
		// A future that is already cancelled or finished is left as is; the reference is cleared
		// either way.
		if (future != null && !future.isCancelled() && !future.isDone()) {
			
			future.cancel(true);
		}
		future = null;

		if (connection != null) {
			// Disconnecting interrupts blocking I/O in the running post, which then reports
			// through its catch branches.
			connection.disconnect();
			connection = null;
		}
	}
}
