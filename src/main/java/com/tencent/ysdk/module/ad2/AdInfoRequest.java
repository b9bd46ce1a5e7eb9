/*
 * Builds and sends the GET request for ad info, and turns every outcome into an AdInfoResponse for
 * the caller's callback. buildUrl puts the QQ app id first as openappid and then appends the
 * shared parameters. onSuccess hands the JSON to the response's parseResponse, and onError hands
 * the status and text to parseError. Either way, the filled response goes to the same callback.
 */
package com.tencent.ysdk.module.ad2;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.log.Logger;

public class AdInfoRequest extends BaseRequest {
	private ResponseCallback callback;

	public AdInfoRequest(ResponseCallback callback) {
		super("/ad/getadinfo");
		this.callback = callback;
		// Setting isGet makes BaseRequest send this as a GET, so the parameters ride in the query
		// string that buildUrl returns.
		isGet = true;
	}

	@Override
	protected String buildUrl() {
		StringBuilder sb = new StringBuilder();
		String appId = YsdkManager.getInstance().getQqAppId();
		sb.append("openappid").append("=").append(appId);

		try {
			sb.append(buildCommonParams(ePlatform.None, "Null"));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
			// If the shared parameters cannot be built, the method returns an empty URL rather
			// than a partial one.
			return "";
		}
		return getBaseUrl() + "?" + sb.toString();
	}

	@Override
	protected void onSuccess(int statusCode, JsonData data) {
		AdInfoResponse ret = new AdInfoResponse();
		ret.parseResponse(statusCode, data);
		// A null callback is allowed, and the parsed response is then dropped.
		if (callback != null) {
			callback.onResponse(ret);
		}
	}

	@Override
	protected void onError(int statusCode, String desc) {
		AdInfoResponse ret = new AdInfoResponse();
		ret.parseError(statusCode, desc);
		if (callback != null) {
			callback.onResponse(ret);
		}
	}

}
