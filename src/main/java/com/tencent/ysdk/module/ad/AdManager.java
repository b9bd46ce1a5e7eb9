/*
 * Singleton that fetches ad data and shows it after login. loadAdInfo sends an AdInfoRequest,
 * whose AdLoadCallback stores adInfo and creates AdLoginListener. That listener registers itself
 * with UserApi, and on a successful login of type 0 it posts ShowAdTask to the UI thread, which
 * calls showAd. showAd opens an AdWindow only inside the ad's start/end time window and reports
 * either a show event or a cache event.
 */
package com.tencent.ysdk.module.ad;

import android.text.TextUtils;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.ad2.AdInfo;
import com.tencent.ysdk.module.ad2.AdInfoRequest;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class AdManager
{

	public final String TAG = "AD_Module";
	private static AdManager instance = null;
	/**
	 * Written by AdLoadCallback; it is null until a valid response arrives.
	 */
	AdInfo adInfo;
	AdLoginListener loginListener;
	
	private AdManager() {

	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	synchronized public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}
	
	/**
	 * 加载平台广告数据
	 */
	public void loadAdInfo()
	{
		Logger.info(TAG, "load ADinfo ");
		RequestDispatcher requestDispatcher = RequestDispatcher.getInstance();
		AdLoadCallback adLoadCallback = new AdLoadCallback(this);
		AdInfoRequest adInfoRequest = new AdInfoRequest(adLoadCallback);
		requestDispatcher.send(adInfoRequest);
	}

	/**
	 * 显示广告
	 */
	public void showAd()
	{
		if (adInfo == null || TextUtils.isEmpty(adInfo.getPicUrl())
				|| TextUtils.isEmpty(adInfo.getAction()))
		{
			Logger.error(TAG, "ADinfo not find");
			return;
		}

		// 判断有没有过了广告的投放时间
		long nowTime = System.currentTimeMillis();
		// Both bounds are exclusive: with start 1000 and end 2000, a now of 2000 falls to the
		// cache branch.
		if (nowTime > adInfo.getStartTime() && nowTime < adInfo.getEndTime())
		{
			AdWindow adWindow = new AdWindow(adInfo.getPicUrl(),
					adInfo.getAction());

			adWindow.show();

			//加载成功图片，并弹出广告 上报
			Map params = new HashMap();
			params.put("ACTION_URL", adInfo.getAction());
			params.put("IMAGE_URL", adInfo.getPicUrl());
			AdReporter.reportWithLoginRecord("YSDK_AD_SHOW_AD", 0, "",params);
			Logger.info(TAG, "show ADinfo ");
		}
		else
		{
			//加载成功图片，未弹出广告 上报
			Map params = new HashMap();
			params.put("ACTION_URL", adInfo.getAction());
			params.put("IMAGE_URL", adInfo.getPicUrl());
			AdReporter.reportWithLoginRecord("YSDK_AD_CACHE_AD", 0, "",params);
			Logger.info(TAG, "cache ADinfo ");
		}
	}
	
	/**
	 * 监听拉取广告后的登录
	 *
	 */
	class AdLoginListener implements UserInnerLoginListener
	{
		// 所属的广告管理器
		final AdManager adManager = AdManager.this;

		public AdLoginListener()
		{
			// 监听广告拉起后的登录成功回调
			UserApi.setUserInnerLoginListener(this);
		}

		@Override
		public void OnLoginNotify(UserLoginRet ret)
		{
			if (ret != null)
			{
				// Only ret 0 together with flag 0 counts as success; a non-null result with any
				// other values is logged as a failure.
				if (ret.ret == 0 && ret.flag == 0)
				{
					Logger.info(TAG, "ADinfo login Type" + ret.getLoginType());
					// 登录成功，去显示广告
					if (ret.getLoginType() == 0)
					{
						// showAd builds views, so it is posted to the UI thread of the current
						// activity.
						YsdkManager.getInstance().getActivity().runOnUiThread(new ShowAdTask(this));
					}
				}
				else
				{
					Logger.error(TAG, "ADinfo login Fail");
				}
			}
		}
		
	}
}
