/*
 * A module named "h5game" whose init enables H5GameJSSDKManager only when the YSDK_H5GAME_SWITCH
 * config switch is on, with false as the default. Otherwise it logs a warning and page requests
 * stay disabled.
 */
package com.tencent.ysdk.module.h5game;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;

public class H5GameModule extends BaseModule {

	public static final String TAG = "YSDK H5GAME";

	private static final int MSG_ICON_GET_SETTINGS = 1;

	public H5GameModule() {
		name = "h5game";
	}

	@Override
	public void init() {
		super.init();
		if (Config
				.isSwitchEnabled("YSDK_H5GAME_SWITCH", false)) {
			H5GameJSSDKManager.getInstance().isConfigEnable = true;
		} else {
			Logger.w(TAG, "H5GameModule is closed");
			return;
		}
	}
}
