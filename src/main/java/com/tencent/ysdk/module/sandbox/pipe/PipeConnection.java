/*
 * Forwards integer-keyed events with map payloads to a remote service over a binder, binding to it
 * on demand. Until onServiceConnected stores the remote interface, sendEvent starts a bind and
 * queues each event with its data. Once connected, sendEvent calls the remote interface directly.
 * The callback replays the queue in arrival order through sendEvent and removes each entry after
 * it is sent. The single shared instance is itself the ServiceConnection given to bindService, so
 * callbacks reach the same queue the sender fills, and onServiceDisconnected clears the interface
 * so the next send binds again.
 */
package com.tencent.ysdk.module.sandbox.pipe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.tencent.pipe.IPipeInterface;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PipeConnection implements ServiceConnection {

	private IPipeInterface pipeInterface;
	private List pendingEvents = new ArrayList();
	private static PipeConnection instance;
	private boolean connected = false;

	public static PipeConnection getInstance() {
		if (instance == null) {
			instance = new PipeConnection();
		}
		return instance;
	}

	private void bindPipeService(Context context) {
		Logger.info("pipe_sandbox", "request bind pipe service");
		Intent intent = new Intent();
		intent.setAction("com.tencent.ysdk.framework.communicate.PipeService");
		intent.setPackage("com.tencent.android.qqdownloader");
		context.bindService(intent, getInstance(), Context.BIND_AUTO_CREATE);
	}

	public void sendEvent(int event, Map data) {
		try {
			if (data == null) {
				data = new HashMap();
			}
			if (pipeInterface != null) {
				pipeInterface.sendEvent(event, data);
				Logger.info("pipe_sandbox", "event : " + event + " has send");
			} else {
				Logger.info("pipe_sandbox", "service not connect");
				if (!connected) {
					bindPipeService(YsdkManager.getInstance().getContext());
				}
				if (!pendingEvents.add(new Pair(event, data))) {
					return;
				}
				Logger.info("pipe_sandbox", "event:" + event + " has cached");
			}
		} catch (RemoteException e) {
			Logger.error("pipe_sandbox", e);
		}
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info("pipe_sandbox", "pipe service has connected");
		connected = true;
		pipeInterface = IPipeInterface.Stub.asInterface(service);
		// 发送缓存事件
		if (pendingEvents.isEmpty() || pipeInterface == null) {
			return;
		}
		Pair pair;
		for (Iterator iterator = pendingEvents.iterator(); iterator.hasNext();
			 iterator.remove()) {
			pair = (Pair) iterator.next();
			// The replay goes back through sendEvent, and because pipeInterface is already set it
			// takes the direct branch, so nothing is queued again while the iterator runs.
			sendEvent(((Integer) pair.first).intValue(), (Map) pair.second);
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		pipeInterface = null;
		connected = false;
	}
}
