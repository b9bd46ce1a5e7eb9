/*
 * Keeps one process-wide receiver for connectivity-change broadcasts, registered on the context
 * from GlobalUtil, along with a list of change listeners. Each broadcast restarts a 3500 ms
 * delayed message on a static handler, so a burst of changes yields one message. notifyListeners
 * calls each listener in the order it was added. register must run before broadcasts can arrive,
 * and unregister acts only after a successful register.
 */
package com.tencent.tmassistantbase.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantbase.util.TMLog;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkMonitorReceiver extends BroadcastReceiver{

	protected static NetworkMonitorReceiver instance;
	
	protected boolean registered = false;
	
	protected static Handler handler;
	
	/**
	 * Raw list kept in insertion order; addListener skips null and any listener already present by
	 * equals.
	 */
	ArrayList listeners = new ArrayList();
	
	public static synchronized NetworkMonitorReceiver getInstance() {
		
		if (instance == null) {
			
			instance = new NetworkMonitorReceiver();
		}
		
		return instance;
	}
	
	public void addListener(NetworkChangeListener listener) {
		
		if (!listeners.contains(listener) && listener != null) {
			
			listeners.add(listener);
		}
	}
	
	/**
	 * With no context it returns without registering; if registration throws, the error is printed
	 * and registered stays false so unregister skips it.
	 */
	public void register() {
		
		final Context context = GlobalUtil.getInstance().getContext();
		if (context == null) {
			return;
		}
		
		final IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		
		try {
			context.registerReceiver(this, filter);
			registered = true;
		} catch (Throwable e) {
			registered = false;
			e.printStackTrace();
		}
	}
	
	public void removeListener(NetworkChangeListener listener) {
		
		if (listener != null) {
			
			listeners.remove(listener);
		}
	}
	
	/**
	 * The instance check reads the static singleton field, not this object.
	 */
	public void unregister() {
		
		if (instance == null) {
			return;
		}
		
		final Context context = GlobalUtil.getInstance().getContext();
		if (context == null) {
			return;
		}
		
		try {
			
			if (registered) {
				context.unregisterReceiver(this);
				registered = false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void notifyListeners() {
		
		final Iterator listenerIter = listeners.iterator();
		while (listenerIter.hasNext()) {
			
			final NetworkChangeListener listener = (NetworkChangeListener)listenerIter.next();
			listener.onNetworkChanged();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		TMLog.i("NetworkMonitorReceiver", "network changed!");
		
		if (handler == null) {
			handler = new NetworkChangeHandler(this);
		}
		
		// debounce: only the last change within the delay is handled
		handler.removeMessages(67);
		// For example, with broadcasts at 0 ms and 2000 ms, the second removes the first pending
		// message, so only one message with what 67 arrives, at 5500 ms.
		Message msg = Message.obtain();
		msg.what = 67;
		handler.sendMessageDelayed(msg, 3500);
	}
}
