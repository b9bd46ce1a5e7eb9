/*
 * Parses the offer-id reply: parse reads data.offerid and passes the data object to
 * decodeMidasKey. That method turns the hex midasKey into bytes and decrypts them with AES in ECB
 * mode without padding, keyed by a fixed prefix joined with midasToken, and returns the plaintext
 * as UTF-8 text. Both helpers log any failure and return an empty string instead of throwing.
 */
package com.tencent.ysdk.module.sandbox.request;

import com.tencent.ysdk.libware.util.ByteUtils;
import com.tencent.ysdk.framework.request.BaseResponse;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasOfferIdResponse extends BaseResponse {

	public String offerId;
	public String midasKey;

	public static String decodeMidasKey(JSONObject jsonObject) {
		Logger.info("sandbox_pay", "getMidasKeyFromJson");
		if (jsonObject == null) {
			return "";
		}
		try {
			String midasKeyHexStr = jsonObject.getString("midasKey");
			String midasToken = jsonObject.getString("midasToken");
			byte[] midasKeyRaw = ByteUtils.toBytes(midasKeyHexStr);
			// the AES key is a fixed prefix followed by the token
			return aesDecrypt(midasKeyRaw, "YOUR_MIDAS_KEY_PREFIX" + midasToken);
		} catch (Exception e) {
			Logger.error("sandbox_pay", e);
		}
		return "";
	}

	public static String aesDecrypt(byte[] hexStr2Bytes, String key) {
		try {
			// AES accepts only 16, 24 or 32 key bytes and NoPadding needs input in whole 16-byte
			// blocks, so any other length makes init or doFinal throw and the method return an
			// empty string.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(hexStr2Bytes);
			return new String(original, "utf-8");
		} catch (Exception e) {
			Logger.error("sandbox_pay", e);
		}
		return "";
	}

	@Override
	public void parse(JsonData jsonResult) {
		try {
			Logger.info("sandbox_pay", "parseJson");
			JSONObject dataObject = jsonResult.getJSONObject("data");
			// If offerid is missing, the exception skips decodeMidasKey and midasKey stays null.
			this.offerId = dataObject.getString("offerid");
			this.midasKey = decodeMidasKey(dataObject);
		} catch (JSONException e) {
			Logger.error("sandbox_pay", e);
		}
	}
}
