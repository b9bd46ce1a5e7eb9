/*
 * Builds the body for the GetMidasOfferid endpoint from the device id, app id, logged-in open id
 * and a pay token chosen by login platform. It reports the outcome to the listener as a
 * MidasOfferIdResponse. Success fills that response through parseResponse and error through
 * parseError, and both are handed to onResponse only when a listener was given.
 */
package com.tencent.ysdk.module.sandbox.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;
import com.tencent.ysdk.module.user.impl.freelogin.cgi.CgiUrlBuilder;
import com.tencent.ysdk.module.user.impl.guest.GuestLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasOfferIdRequest extends BaseRequest {

	private ResponseCallback listener;

	public MidasOfferIdRequest(ResponseCallback listener) {
		super("GetMidasOfferIdRequest");
		this.listener = listener;
		JSONObject body = new JSONObject();
		try {
			body.put("qimei", DeviceIdUtils.getDeviceId());
			body.put("appid", YsdkManager.getInstance().getQqAppId());
			body.put("openid", UserApi.getInstance().getLoginRecord().open_id);
			// openkey is added only for Guest and QQ logins, taking the pay token from the
			// matching login manager; for any other platform the body has no openkey field.
			if (UserApi.getInstance().getLoginPlatform() == ePlatform.Guest) {
				String payToken = GuestLoginManager.getInstance().getLoginInfo().getPayToken();
				body.put("openkey", payToken);
			} else if (UserApi.getInstance().getLoginPlatform() == ePlatform.QQ) {
				String payToken = FreeLoginManager.getInstance().getCloudToken();
				body.put("openkey", payToken);
			}
		} catch (JSONException e) {
			// If a put fails, the fields added before it stay in the object and that partial body
			// is still used as the request body below.
			Logger.error("sandbox_pay", e);
		}
		// the body carries the pay token, so it is not logged
		Logger.info("sandbox_pay", "GetMidasOfferIdRequest created");
		this.requestBody = StringUtils.toRequestBody(body.toString());
	}

	@Override
	protected String buildUrl() {
		return CgiUrlBuilder.buildUrl("GetMidasOfferid");
	}

	@Override
	protected void onSuccess(int resultCode, JsonData jsonResult) {
		MidasOfferIdResponse response = new MidasOfferIdResponse();
		response.parseResponse(resultCode, jsonResult);
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	protected void onError(int resultCode, String msg) {
		MidasOfferIdResponse response = new MidasOfferIdResponse();
		response.parseError(resultCode, msg);
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
