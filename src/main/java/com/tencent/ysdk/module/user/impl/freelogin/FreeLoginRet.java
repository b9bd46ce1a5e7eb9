/*
 * Login result for free login, filled from a guest-login response plus the cloud identity that
 * FreeLoginManager holds.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.request.GuestLoginResult;

/**
 * 不用登陆的登陆返回类型
 */

public class FreeLoginRet extends UserLoginRet {

	/**
	 * 虚拟token
	 */
	public String cloudToken = "";

	public FreeLoginRet() {
		platform = ePlatform.PLATFORM_ID_FREE_LOGIN;
	}

	public void fillFromResult(GuestLoginResult resp) {

		ret = resp.ret;
		flag = 0;

		// platform is the free-login ID here, so this check passes when loginInfo is non-empty and
		// that ID differs from Guest's. Otherwise only ret, flag, msg and platform are set.
		if(FreeLoginManager.getInstance().isPlatformSupported(platform)) {
			//支持的用openid登陆，附带公共参数pf，pfkey
			open_id = FreeLoginManager.getInstance().getCloudUserId();
			cloudToken = FreeLoginManager.getInstance().getCloudToken();
			pf = resp.data.optString("pf");
			pf_key = resp.data.optString("pfkey");
		}

		msg = "free login succ!";
		platform = ePlatform.PLATFORM_ID_FREE_LOGIN;
	}

}
