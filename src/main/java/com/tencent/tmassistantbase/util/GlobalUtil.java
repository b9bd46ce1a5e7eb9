package com.tencent.tmassistantbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Process-wide state of the assistant libraries: the application context and the sdk settings.
 */
public class GlobalUtil {

	private static GlobalUtil instance;

	/** Flag handed on to the patch module. */
	public int sdkFlag = 0;

	private Context context;

	public static synchronized GlobalUtil getInstance() {
		if (instance == null) {
			instance = new GlobalUtil();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** The host app's package, handed on to the patch module. */
	public String getSdkConfig() {
		return context == null ? "" : context.getPackageName();
	}

	/** Access point name of the active mobile network, or null. */
	public static String getApnName() {
		Context context = getInstance().getContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return null;
		}
		return info.getExtraInfo();
	}
}
