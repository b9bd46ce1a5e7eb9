package com.tencent.ysdk.module.immersiveicon.impl.protocol;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

/**
 * Builds the GET request for the game menu. Only the package name and access token are
 * URL-encoded, and the other values are appended as they stand.
 */
public class MenuRequest extends BaseRequest
{

	@Override
	protected String buildUrl()
	{
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("cmd");
		stringbuilder.append("=");
		stringbuilder.append("get_game_menu");
		stringbuilder.append("&");
		stringbuilder.append("pkg_name");
		stringbuilder.append("=");
		String s1 = YsdkManager.getInstance().getContext().getPackageName();
		stringbuilder.append(UrlUtils.encode(s1));
		stringbuilder.append("&");
		stringbuilder.append("access_token");
		stringbuilder.append("=");
		// The start and end offsets mark exactly where the encoded token sits, so the logged copy
		// can swap just that span for "***". For example, with a prefix of length 40 and an
		// encoded token of 12 characters, the range 40 to 52 is replaced.
		int tokenStart = stringbuilder.length();
		stringbuilder.append(UrlUtils.encode(accessToken));
		int tokenEnd = stringbuilder.length();
		stringbuilder.append("&");
		stringbuilder.append("icon_version");
		stringbuilder.append("=");
		String s2 = ImmersiveIconApi.getInstance().getIconVersion();
		stringbuilder.append(s2);
		stringbuilder.append("&");
		stringbuilder.append("openappid");
		stringbuilder.append("=");
		stringbuilder.append(YsdkManager.getInstance().getQqAppId());
		stringbuilder.append("&");
		stringbuilder.append("pf");
		stringbuilder.append("=");
		stringbuilder.append(platform.val());
		// The access token is masked before logging
		Logger.i(new StringBuilder(stringbuilder).replace(tokenStart, tokenEnd, "***").toString());
		try
		{
			// The common parameters are appended after logging, so they never appear in the log
			// line. If they fail, an empty URL is returned.
			stringbuilder.append(buildCommonParams(platform, openId));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			Logger.e("YSDK_DOCTOR", "\u83B7\u53D6URL\u901A\u7528\u53C2\u6570\u5F02\u5E38");
			return "";
		}
		// The final form is the server URL, then "?", then the query string.
		return (new StringBuilder()).append(getBaseUrl()).append("?").append(stringbuilder.toString()).toString();
	}

	@Override
	protected void onSuccess(int i, JsonData json)
	{
		MenuResponse menuresponse = new MenuResponse();
		menuresponse.parseResponse(i, json);
		// The callback is invoked for both success and error responses, so a non-zero ret can be
		// relied on to signal failure.
		if(callback != null)
			callback.onResponse(menuresponse);
	}

	@Override
	protected void onError(int i, String s)
	{
		MenuResponse menuresponse = new MenuResponse();
		menuresponse.parseError(i, s);
		if(callback != null)
			callback.onResponse(menuresponse);
	}

	private ePlatform platform;
	private String openId;
	private String accessToken;
	private ResponseCallback callback;

	public MenuRequest(ePlatform eplatform, String s, String s1, ResponseCallback responsecallback)
	{
		super("/icon/myapp_game_assist_menu");
		platform = eplatform;
		openId = s;
		accessToken = s1;
		callback = responsecallback;
	}
}
