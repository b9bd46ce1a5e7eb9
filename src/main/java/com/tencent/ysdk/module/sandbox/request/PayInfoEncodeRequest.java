/*
 * Sends a pay-info string to the PayInfoEncode endpoint, wrapped with device id, open id, app id,
 * a millisecond timestamp and an MD5 check value over those fields. It reports the reply to the
 * listener as a PayInfoEncodeResponse. The same payInfo string is also passed to BaseRequest as
 * its name.
 */
package com.tencent.ysdk.module.sandbox.request;

import android.util.Base64;

import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.file.FileUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.freelogin.cgi.CgiUrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoEncodeRequest extends BaseRequest {
	private ResponseCallback listener;

	public PayInfoEncodeRequest(String payInfo, ResponseCallback listener) {
		super(payInfo);
		JSONObject jsonObject = new JSONObject();
		String imei = DeviceIdUtils.getDeviceId();
		String openId = UserApi.getInstance().getLoginRecord().open_id;
		String appId = YsdkManager.getInstance().getQqAppId();
		long timestamp = System.currentTimeMillis();
		try {
			jsonObject.put("imei", imei);
			jsonObject.put("openid", openId);
			jsonObject.put("appid", appId);
			jsonObject.put("timestamp", timestamp);
			// Base64.DEFAULT wraps long output with line breaks and ends it with one, and those
			// breaks are part of both the sent field and the hashed text.
			String base64 = Base64.encodeToString(payInfo.getBytes(), Base64.DEFAULT);
			jsonObject.put("payInfo", base64);
			// The MD5 input is the fields joined with no separator in this order, with the
			// timestamp as decimal digits; e.g. imei "a", openid "b", appid "c", base64 "ZA==\n"
			// and time 5 give "abcZA==\n5".
			String md5 = FileUtil.getMd5(imei + openId + appId + base64 + timestamp);
			jsonObject.put("md5", md5);
			Logger.info("sandbox_pay", "PayInfoEncodeRequest: " + jsonObject.toString());
		} catch (JSONException e) {
			Logger.error("sandbox_pay", "encode request is failed, " + e.getMessage());
			Logger.error("sandbox_pay", e);
			Logger.error("sandbox_pay", "encode request is failed, " + e.getMessage());
			Logger.error("sandbox_pay", e);
		}
		super.requestBody = StringUtils.toRequestBody(jsonObject.toString());
		this.listener = listener;
	}

	@Override
	protected String buildUrl() {
		return CgiUrlBuilder.buildUrl("PayInfoEncode");
	}

	@Override
	protected void onSuccess(int resultCode, JsonData jsonResult) {
		PayInfoEncodeResponse response = new PayInfoEncodeResponse();
		response.parseResponse(resultCode, jsonResult);
		if (listener != null) {
			listener.onResponse(response);
		}
	}


	@Override
	protected void onError(int resultCode, String msg) {
		PayInfoEncodeResponse response = new PayInfoEncodeResponse();
		response.parseError(resultCode, msg);
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
