/*
 * Thin wrappers over StatReporter.reportEvent that stamp each event with the current time;
 * reportWithLoginRecord fills in platform and openid from the stored login record.
 */
package com.tencent.ysdk.module.ad;

import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {

	public static void report(String key,int page,String currentPage,int platform,String openid,Map extraMap)
	{
		// A null map is replaced by an empty one, so reportEvent always receives a map.
		if( extraMap == null )
		{
			extraMap = new HashMap();
		}
		long time = System.currentTimeMillis();
		StatReporter.reportEvent(key, page, currentPage, platform, openid, extraMap, time, true);
	}
	
	public static void reportWithLoginRecord(String key,int page,String currentPage,Map extraMap)
	{
		UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
		report(key, page, currentPage, loginRet.platform, loginRet.open_id, extraMap);
	}
}
