/*
 * On each login notification, sets the Bugly user id to the logged-in open_id, so later crash
 * reports are tagged with that user.
 */
package com.tencent.ysdk.module.bugly.impl;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

class BuglyLoginListener implements UserInnerLoginListener {
	final BuglyModule module;

	BuglyLoginListener(BuglyModule module) {
		this.module = module;
	}

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		CrashReport.setUserId(ret.open_id);
	}
}
