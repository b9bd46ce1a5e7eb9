package com.tencent.tmassistantbase.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Tells the receiver's listeners of a network change once the debounce message fires.
 */
class NetworkChangeHandler extends Handler {

	private final NetworkMonitorReceiver receiver;

	NetworkChangeHandler(NetworkMonitorReceiver receiver) {
		super(Looper.getMainLooper());
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 67) {
			receiver.notifyListeners();
		}
	}
}
