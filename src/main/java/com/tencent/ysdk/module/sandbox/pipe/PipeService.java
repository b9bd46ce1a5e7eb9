/*
 * Android service whose bind always returns the one PipeStub created with this service instance,
 * so every client of that instance shares a stub that passes incoming events to
 * PipeEventDispatcher.
 */
package com.tencent.ysdk.module.sandbox.pipe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.pipe.IPipeInterface;
import com.tencent.ysdk.libware.log.Logger;

public class PipeService extends Service {
	IPipeInterface.Stub binder = new PipeStub(this);

	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();
		Logger.info("pipe_plugin", "PipeService onCreate");
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("pipe_plugin", "PipeService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
