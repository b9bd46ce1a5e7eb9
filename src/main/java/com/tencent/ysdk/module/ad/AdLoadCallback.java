/*
 * Receives the ad-info response. When ret is 0 and the ad has both an action and a picture URL, it
 * stores the ad on the AdManager and, only if none exists yet, creates the AdLoginListener that
 * waits for login before the ad is shown. Any other response is logged and dropped, and earlier ad
 * data stays unchanged.
 */
package com.tencent.ysdk.module.ad;

import android.text.TextUtils;

import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.ad2.AdInfo;
import com.tencent.ysdk.module.ad2.AdInfoResponse;

/**
 * 回调函数，加载ADinfo
 *
 */
class AdLoadCallback implements ResponseCallback<AdInfoResponse>
{
	final AdManager adManager;

	AdLoadCallback(AdManager adManager)
	{
		this.adManager = adManager;
	}

	@Override
	public void onResponse(AdInfoResponse response)
	{
		Logger.info(response.toString());
		if (response.ret == 0)
		{
			AdInfo adInfo = response.adInfo;
			if (adInfo == null || TextUtils.isEmpty(adInfo.getAction()) || TextUtils.isEmpty(adInfo.getPicUrl() ))
			{
				Logger.error("AD_Module", "load ad get null response, can't show ad");
				return;
			}
			//记录广告信息
			adManager.adInfo = adInfo;

			// 拉取广告信息成功后进行登录监听
			if (adManager.loginListener == null)
			{
				// 初始化登录监听
				adManager.loginListener = adManager.new AdLoginListener();
			}

		}
		else
		{
			Logger.warn("AD_Module", "load ad get bad response, don't show ad");
		}
	}
}
