/*
 * Holds the update-config fields taken from a reply. parse reads the base fields first and goes on
 * only when ret is 0. It then reads time and the data object and starts the Hades calls. A dex is
 * loaded only if dex_info has non-empty main, md5 and url. Any exception is logged, and fields
 * keep whatever was parsed before it.
 */
package com.tencent.ysdk.module.cloud.request;

import android.text.TextUtils;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.module.hades.HadesApi;

public class UpdateConfResponse extends BaseResponse {
	public String patchInfo = "";
	public String sdkConf = "";
	public String time = "";
	public String dexInfo = "";

	public UpdateConfResponse() {
	}

	private void parseConfig(JsonData jsonRet) {
		try {
			// time is read before data is checked, so a reply without data still sets time. If
			// time is missing, getString throws, and all fields stay "".
			time = jsonRet.getString("time");
			if(!jsonRet.has("data")){
				Logger.w("YSDK_RealName", jsonRet.toString());
				return;
			}
			JsonData jsonData = new JsonData(jsonRet.getJSONObject("data"));
			patchInfo = jsonData.optString("patch_info", "");
			sdkConf = jsonData.optString("sdk_conf", "");

			// These two calls run whenever data is present, before and regardless of dex_info.
			HadesApi.checkEnv();
			HadesApi.startSCFPSDK();
			
			/* dex文件信息 */
			if (!jsonData.has("dex_info")) {
				return;
			}
			dexInfo = jsonData.optString("dex_info", "");
			// dex_info is held as a JSON string and parsed a second time here.
			JsonData dexJson = new JsonData(dexInfo);
			String dexMain = dexJson.optString("main", "");
			String dexMd5 = dexJson.optString("md5", "");
			String dexUrl = dexJson.optString("url", "");
			// All three of main, md5 and url are required. If any one is empty, no dex is
			// requested.
			if (TextUtils.isEmpty(dexMain) || TextUtils.isEmpty(dexMd5) || TextUtils.isEmpty(dexUrl)) {
				return;
			}
			HadesApi.getInstance(dexUrl, dexMd5, dexMain);
		} catch (Exception e) {
			Logger.e("YSDK_RealName", "error=" + e.getMessage());
		}
	}

	@Override
	public void parse(JsonData jsonRet) {
		super.parseBase(jsonRet);
		if (0 == ret) {
			parseConfig(jsonRet);
		} else {
			Logger.w("YSDK_RealName", jsonRet.toString());
		}
	}

}
