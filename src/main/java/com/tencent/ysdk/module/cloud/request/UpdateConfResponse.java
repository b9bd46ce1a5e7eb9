package com.tencent.ysdk.module.cloud.request;

import android.text.TextUtils;

import com.tencent.ysdk.framework.net.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.SafeJSONObject;
import com.tencent.ysdk.module.hades.HadesApi;

public class UpdateConfResponse extends BaseResponse {
	public String patchInfo = "";
	public String sdkConf = "";
	public String time = "";
	public String dexInfo = "";

	public UpdateConfResponse() {
	}

	private void parseConfig(SafeJSONObject jsonRet) {
		try {
			time = jsonRet.getString("time");
			if(!jsonRet.has("data")){
				Logger.w("YSDK_RealName", jsonRet.toString());
				return;
			}
			SafeJSONObject jsonData = new SafeJSONObject(jsonRet.getJSONObject("data"));
			patchInfo = jsonData.optString("patch_info", "");
			sdkConf = jsonData.optString("sdk_conf", "");

			HadesApi.checkEnv();
			HadesApi.startSCFPSDK();
			
			/* dex文件信息 */
			if (!jsonData.has("dex_info")) {
				return;
			}
			dexInfo = jsonData.optString("dex_info", "");
			SafeJSONObject dexJson = new SafeJSONObject(dexInfo);
			String dexMain = dexJson.optString("main", "");
			String dexMd5 = dexJson.optString("md5", "");
			String dexUrl = dexJson.optString("url", "");
			if (TextUtils.isEmpty(dexMain) || TextUtils.isEmpty(dexMd5) || TextUtils.isEmpty(dexUrl)) {
				return;
			}
			HadesApi.getInstance(dexUrl, dexMd5, dexMain);
		} catch (Exception e) {
			Logger.e("YSDK_RealName", "error=" + e.getMessage());
		}
	}

	@Override
	public void handleResponse(SafeJSONObject jsonRet) {
		super.parseBaseFields(jsonRet);
		if (0 == ret) {
			parseConfig(jsonRet);
		} else {
			Logger.w("YSDK_RealName", jsonRet.toString());
		}
	}

}
