/*
 * Builds the query string for the update-config endpoint from a CloudRequest and turns both
 * success and error replies into an UpdateConfResponse for the callback. buildUrl always sends
 * appid and scene. It adds each other field only when that string is non-empty or that number is
 * positive, then appends the shared common parameters. If building the common parameters throws,
 * buildUrl returns an empty string instead of a URL.
 */
package com.tencent.ysdk.module.cloud.request;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.libware.util.UrlUtils;

public class UpdateConfRequest extends BaseRequest {
	private CloudRequest params = null;
	private ResponseCallback callback;

	public UpdateConfRequest(CloudRequest params, ResponseCallback callback) {
		super("/conf/get_ysdk_update_conf");
		this.params = params;
		this.callback = callback;
	}

	/**
	 * 生成请求URL，并附加通用参数
	 */
	@Override
	protected String buildUrl() {
		// appid and scene are sent unconditionally. For example, appid "123" and scene 2 give
		// "?appid=123&scene=2" before any optional field.
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		sb.append("appid").append("=").append(UrlUtils.encode(params.appId));
		sb.append("&");
		sb.append("scene").append("=").append(String.valueOf(params.scene));
		// soMd5, os and sdkVersion are appended as they are, without UrlUtils.encode, while the
		// other optional strings are encoded.
		if (!StringUtils.isEmpty(params.soMd5)) {
			sb.append("&");
			sb.append("soMd5").append("=").append(params.soMd5);
		}
		if (!StringUtils.isEmpty(params.productModel)) {
			sb.append("&");
			sb.append("productModel").append("=").append(UrlUtils.encode(params.productModel));
		}

		if (!StringUtils.isEmpty(params.os)) {
			sb.append("&");
			sb.append("os").append("=").append(params.os);
		}
		if (!StringUtils.isEmpty(params.osVersion)) {
			sb.append("&");
			sb.append("osVersion").append("=").append(UrlUtils.encode(params.osVersion));
		}
		if (!StringUtils.isEmpty(params.sdkVersion)) {
			sb.append("&");
			sb.append("sdkVersion").append("=").append(params.sdkVersion);
		}
		if (!StringUtils.isEmpty(params.appVersionName)) {
			sb.append("&");
			sb.append("appVersionName").append("=").append(UrlUtils.encode(params.appVersionName));
		}
		// Zero or negative appVersionCode is left out of the query, and the same rule applies to
		// platform further down.
		if (params.appVersionCode > 0) {
			sb.append("&");
			sb.append("appVersionCode").append("=").append(params.appVersionCode);
		}
		if (!StringUtils.isEmpty(params.apn)) {
			sb.append("&");
			sb.append("apn").append("=").append(UrlUtils.encode(params.apn));
		}
		if (!StringUtils.isEmpty(params.openId)) {
			sb.append("&");
			sb.append("openid").append("=").append(UrlUtils.encode(params.openId));
		}
		if (params.platform > 0) {
			sb.append("&");
			sb.append("platform").append("=").append(params.platform);
		}
		if (!StringUtils.isEmpty(params.channel)) {
			sb.append("&");
			sb.append("channel").append("=").append(UrlUtils.encode(params.channel));
		}
		if (!StringUtils.isEmpty(params.regChannel)) {
			sb.append("&");
			sb.append("regChannel").append("=").append(UrlUtils.encode(params.regChannel));
		}
		// This logs only the fields built so far, before the common parameters are added.
		Logger.d(sb.toString());
		String requestUrl;
		try {
			// The int platform is mapped to ePlatform for the common parameters. Any exception
			// here makes buildUrl return "" rather than a partial URL.
			sb.append(buildCommonParams(ePlatform.getEnum(params.platform), params.openId));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
			return "";
		}
		// The base URL from the parent comes first, so the result reads as base +
		// "?appid=...&...".
		requestUrl = getBaseUrl() + sb.toString();
		return requestUrl;
	}

	@Override
	protected void onSuccess(int returnCode, JsonData responseJson) {
		// 生成响应
		UpdateConfResponse response = new UpdateConfResponse();
		response.parseResponse(returnCode, responseJson);
		Log.d("YSDK", "request conf: /conf/get_ysdk_update_conf");
		// The response is built and parsed even when no callback was given. It is simply not
		// delivered.
		if (callback != null) {
			callback.onResponse(response);
		}

	}

	@Override
	protected void onError(int retCode, String msg) {
		// Errors are wrapped in the same response type through parseError, so the callback handles
		// a single type for both outcomes.
		UpdateConfResponse response = new UpdateConfResponse();
		response.parseError(retCode, msg);
		if (callback != null) {
			callback.onResponse(response);
		}
	}
}
