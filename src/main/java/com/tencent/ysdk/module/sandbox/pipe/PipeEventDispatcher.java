/*
 * Routes an event id received over the pipe to the sandbox part that handles it, and returns null
 * for every id. Id 1 starts the sandbox with the payload. Id 16 stores the session type, session
 * id and login info. Id 302 passes the payload to the pay callback handler, and id 402 starts a
 * QQ-platform login. Any other id is only logged.
 */
package com.tencent.ysdk.module.sandbox.pipe;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.sandbox.SandboxConfig;
import com.tencent.ysdk.module.sandbox.SandboxPayManager;
import com.tencent.ysdk.module.sandbox.SandboxStarter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;

import java.util.Map;

public class PipeEventDispatcher {
	public static Map dispatchEvent(int eventId, Map data) {
		Logger.info("pipe_handler", "dispatchEvent: " + eventId);
		if (eventId == 1) {

			Logger.info("pipe_handler", "handle EVENT_MARK_SANDBOX event");
			SandboxStarter.start(data);
		}
		if (eventId == 16) {
			Logger.info("pipe_handler", "handle EVENT_FREE_LOGIN event");
			String loginInfo = (String) data.get("loginInfo");
			String sessionType = (String) data.get("sessionType");
			String sessionId = (String) data.get("sessionId");
			// Session type and id are stored even when loginInfo turns out empty; only the login
			// info itself is skipped and logged as an error.
			SandboxConfig.setSessionType(sessionType);
			SandboxConfig.setSessionId(sessionId);

			if (TextUtils.isEmpty(loginInfo)) {
				Logger.error("pipe_handler", "loginInfo is null");
			} else {
				FreeLoginManager.getInstance().setLoginInfo(loginInfo);
			}
		}
		if (eventId == 302) {
			Logger.info("pipe_handler", "handle EVENT_PAY_CALLBACK event");
			SandboxPayManager.getInstance().handleCallback(data);
		}
		if (eventId == 402) {
			Logger.info("pipe_handler", "handle EVENT_PLUGIN_QQ_LOGIN event");
			UserApi.getInstance().login(ePlatform.QQ);
		}
		return null;
	}
}
