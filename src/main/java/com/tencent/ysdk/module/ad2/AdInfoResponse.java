/*
 * Parses the ad-info reply into the public adInfo field. parse first runs parseBase, which sets
 * ret. Only when ret is 0 does parseAdInfo read the "data" object; otherwise the body is only
 * logged.
 */
package com.tencent.ysdk.module.ad2;

import android.text.TextUtils;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.log.Logger;

import org.json.JSONObject;

public class AdInfoResponse extends BaseResponse {
	public AdInfo adInfo;

	/**
	 * With no "data" key, adInfo stays null. If "data" is present but is not a JSON object, adInfo
	 * is a fresh AdInfo with null URLs and zero times. Any exception is caught and printed, so
	 * fields set before it stay filled.
	 */
	private void parseAdInfo(JsonData base) {
		try {
			if (!base.has("data")) {
				Logger.w("YSDK_RSP", base.toString());
				return;
			}
			adInfo = new AdInfo();
			JSONObject jsonObject = base.optJSONObject("data");
			// optJSONObject gives null when "data" is not an object, and that is mapped to an
			// empty string so the check below stops parsing.
			String data = jsonObject == null ? "" : jsonObject.toString();
			if (TextUtils.isEmpty(data) || "null".equals(data)) {
				Logger.w("YSDK_RSP", base.toString());
				return;
			}

			// Each key is optional. For example, a reply with only pic_url leaves action null and
			// both times 0.
			JsonData dataJson = new JsonData(data);
			if (dataJson.has("pic_url")) {
				adInfo.setPicUrl(dataJson.getString("pic_url"));
			}
			if (dataJson.has("action")) {
				adInfo.setAction(dataJson.getString("action"));
			}
			if (dataJson.has("start_time")) {
				adInfo.setStartTime(dataJson.getLong("start_time"));
			}
			if (dataJson.has("end_time")) {
				adInfo.setEndTime(dataJson.getLong("end_time"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JsonData jsonObject) {
		super.parseBase(jsonObject);
		if (ret == 0) { //请求成功
			parseAdInfo(jsonObject);
		} else {
			Logger.w("YSDK_RSP", jsonObject.toString());
		}
	}
}
