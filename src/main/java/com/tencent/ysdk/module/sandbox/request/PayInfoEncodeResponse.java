/*
 * Reads the reply's code and the data.payInfoVertifyMsg object, which is kept as its JSON text;
 * isError treats any nonzero code as an error.
 */
package com.tencent.ysdk.module.sandbox.request;

import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoEncodeResponse extends BaseResponse {
	public String payInfoVerifyMsg;
	public int code;

	@Override
	public void parse(JsonData jsonResult) {
		Logger.info("sandbox_pay", "parseJson: " + jsonResult.toString());
		try {
			// code is read first, so a reply without the data object still sets code while
			// payInfoVerifyMsg stays null.
			code = jsonResult.getInt("code");
			JSONObject dataObject = jsonResult.getJSONObject("data");
			payInfoVerifyMsg = dataObject.getJSONObject("payInfoVertifyMsg").toString();
		} catch (JSONException e) {
			Logger.error("sandbox_pay", e);
		}
	}

	public boolean isError() {
		return code != 0;
	}
}
