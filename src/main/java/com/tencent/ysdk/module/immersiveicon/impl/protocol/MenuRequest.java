/*
 * Builds the GET query for the menu list and turns the outcome into a MenuResponse for the
 * callback. buildUrl assembles cmd, package name, token, icon version, app id and platform, logs
 * that query with the token masked, and then adds the framework's common parameters. Both
 * onSuccess and onError deliver a MenuResponse, so the callback handles one type on both paths.
 */
package com.tencent.ysdk.module.immersiveicon.impl.protocol;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

public class MenuRequest extends BaseRequest
{

	@Override
	protected String buildUrl()
	{
		StringBuilder params = new StringBuilder();
		params.append("cmd");
		params.append("=");
		params.append("get_game_menu");
		params.append("&");
		params.append("pkg_name");
		params.append("=");
		params.append(UrlUtils.encode(YsdkManager.getInstance().getContext().getPackageName()));
		params.append("&");
		params.append("access_token");
		params.append("=");
		// tokenStart and tokenEnd bracket only the encoded token, so the masked copy replaces
		// exactly those characters; for "access_token=abc" the range covers "abc" and the key
		// stays visible.
		int tokenStart = params.length();
		params.append(UrlUtils.encode(accessToken));
		int tokenEnd = params.length();
		params.append("&");
		params.append("icon_version");
		params.append("=");
		params.append(ImmersiveIconApi.getInstance().getIconVersion());
		params.append("&");
		params.append("openappid");
		params.append("=");
		params.append(YsdkManager.getInstance().getQqAppId());
		params.append("&");
		params.append("pf");
		params.append("=");
		params.append(platform.val());
		// The access token is masked before logging
		Logger.i(new StringBuilder(params).replace(tokenStart, tokenEnd, "***").toString());
		try
		{
			// Common parameters are appended after the log line is written, so they never appear
			// in it; if building them throws, the method returns an empty string instead of a URL.
			params.append(buildCommonParams(platform, openId));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			Logger.e("YSDK_DOCTOR", "\u83B7\u53D6URL\u901A\u7528\u53C2\u6570\u5F02\u5E38");
			return "";
		}
		return getBaseUrl() + "?" + params.toString();
	}

	@Override
	protected void onSuccess(int statusCode, JsonData json)
	{
		MenuResponse response = new MenuResponse();
		response.parseResponse(statusCode, json);
		if(callback != null)
			callback.onResponse(response);
	}

	@Override
	protected void onError(int statusCode, String errorMsg)
	{
		MenuResponse response = new MenuResponse();
		response.parseError(statusCode, errorMsg);
		if(callback != null)
			callback.onResponse(response);
	}

	private ePlatform platform;
	private String openId;
	private String accessToken;
	private ResponseCallback callback;

	public MenuRequest(ePlatform platform, String openId, String accessToken, ResponseCallback callback)
	{
		super("/icon/myapp_game_assist_menu");
		this.platform = platform;
		this.openId = openId;
		this.accessToken = accessToken;
		this.callback = callback;
	}
}
