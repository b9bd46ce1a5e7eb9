/*
 * Builds the GET request for the icon menu path and turns the server reply into a MenuResponse.
 * buildUrl joins the fixed query parameters with the platform's common parameters. onSuccess and
 * onError both wrap the body in a new MenuResponse and pass it to the callback given at
 * construction, so the caller sees one callback type for both outcomes.
 */
package com.tencent.ysdk.module.icon.impl.menu;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.request.BaseRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.icon.IconApi;

/**
 * 此文件具体是如何获取列表请求
 */
public class MenuRequest extends BaseRequest {

    private ResponseCallback callback;

    private ePlatform platform;
    private String openId;
    private String accessToken;
    private String menuTag;

    public MenuRequest(ePlatform platform, String openId, String accessToken, String menuTag,
            ResponseCallback callback) {
        super("/icon/myapp_game_assist_menu");

        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.menuTag = menuTag;

        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("cmd").append("=").append("get_menu");

        sb.append("&");
        sb.append("pkg_name").append("=")
                .append(UrlUtils.encode(YsdkManager.getInstance().getContext().getPackageName()));

        sb.append("&");
        // The encoded token is kept so that the same text can be masked in the log line below.
        String encodedToken = UrlUtils.encode(accessToken);
        sb.append("access_token").append("=").append(encodedToken);

        sb.append("&");
        sb.append("icon_version").append("=").append(IconApi.getInstance().getIconVersion());

        sb.append("&");
        sb.append("menu_tag").append("=").append(UrlUtils.encode(menuTag));

        sb.append("&");
        sb.append("openappid").append("=").append(YsdkManager.getInstance().getQqAppId());

        sb.append("&");
        sb.append("pf").append("=").append(platform.val());

        // access_token 不写入日志
        Logger.debug(sb.toString().replace("access_token=" + encodedToken, "access_token=***"));

        // Logging happens before the common parameters are appended, so the logged text never
        // contains them. If they cannot be built, the URL is an empty string rather than a partial
        // query.
        try {
            sb.append(buildCommonParams(platform, openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }

        // Example result: the base URL, then '?', then
        // cmd=get_menu&pkg_name=...&access_token=...&icon_version=...&menu_tag=...&openappid=...&pf=...,
        // followed by the common parameters.
        return getBaseUrl() + "?" + sb.toString();
    }

    @Override
    protected void onSuccess(int bodyLength, JsonData jobj) {
        MenuResponse response = new MenuResponse();
        response.parseResponse(bodyLength, jobj);
        // A null callback simply drops the parsed response.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    protected void onError(int bodyLength, String bodyString) {
        MenuResponse response = new MenuResponse();
        response.parseError(bodyLength, bodyString);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
