/*
 * Runs on a background task and saves the current SDK version in the "BuglySdkInfos" preferences
 * under a fixed key. It uses commit, which writes synchronously on that worker thread.
 */
package com.tencent.ysdk.module.bugly.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkManager;

class BuglySdkInfoWriter implements Runnable {
	final BuglyModule module;

	BuglySdkInfoWriter(BuglyModule module) {
		this.module = module;
	}

	@Override
	public void run() {
		Context context = YsdkManager.getInstance().getContext();
		SharedPreferences pt = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pt.edit();
		edit.putString("900016566", YsdkManager.getInstance().getYSDKVersion());
		edit.commit();
	}
}
