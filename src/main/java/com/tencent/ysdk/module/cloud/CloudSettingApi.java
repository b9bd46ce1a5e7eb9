/*
 * Static entry points that forward to the CloudSettings singleton. They read the stored so md5 or
 * start a settings pull for a scene; both log first.
 */
package com.tencent.ysdk.module.cloud;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.cloud.settings.CloudSettings;

/**
 * 云控api封装
 */
@YSDKSupportVersion ("1.2.4")
public class CloudSettingApi {
	/** 启动云控 */
	public static final int PULL_CLOUD_SCENE_START = 0;

	/** 授权后云控 */
	public static final int PULL_CLOUD_SCENE_LOGIN = 1;

	/**
	 * 获取so的md5
	 */
	public static String getSoMd5() {
		Logger.d("getSoMd5");
		return CloudSettings.getInstance().getSoMd5();
	}

	/**
	 *  触发拉取云控设置 
	 * @param pullCloudScene 支持的场景包括{@link #PULL_CLOUD_SCENE_START};{@link #PULL_CLOUD_SCENE_LOGIN};
	 * @see #PULL_CLOUD_SCENE_START
	 * @see #PULL_CLOUD_SCENE_LOGIN 
	 */
	public static void pullCloudSettings(int pullCloudScene) {
		Logger.d("pullCloudSettings");
		// The scene is passed on unchecked, so any value besides the two constants is left for
		// CloudSettings to handle.
		CloudSettings.getInstance().pullCloudSettings(pullCloudScene);
	}
}
