package com.tencent.tmassistantbase.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.tmassistantbase.util.GlobalUtil;

/**
 * Address of the update server, read from the host app's manifest meta-data
 * {@value #META_SERVER_URL}.
 */
public class ServerSettings {

	public static final String META_SERVER_URL = "TMASSISTANT_SERVER_URL";

	private static ServerSettings instance;

	public static synchronized ServerSettings getInstance() {
		if (instance == null) {
			instance = new ServerSettings();
		}
		return instance;
	}

	public String getServerUrl() throws PackageManager.NameNotFoundException {
		Context context = GlobalUtil.getInstance().getContext();
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return info.metaData == null ? null : info.metaData.getString(META_SERVER_URL);
	}
}
