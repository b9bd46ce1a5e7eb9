package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;

/**
 * A request to the SDK's server at Config's YSDK_URL plus the subclass's path. The subclass
 * builds the full URL with its parameters; RequestDispatcher sends it (GET, or POST when it has a
 * body) and hands the JSON reply or the error to onSuccess or onError.
 */
public abstract class BaseRequest {
    protected final String path;
    /**
     * A body makes the request a POST whatever isGet says. isGet false with no body sends an empty
     * POST.
     */
    protected boolean isGet = true;
    protected byte[] requestBody;

    protected BaseRequest(String path) {
        this.path = path;
    }

    protected String getBaseUrl() {
        // An empty YSDK_URL yields the bare path.
        return Config.readConfig("YSDK_URL", "") + path;
    }

    /** The parameters every request carries, each after an "&". */
    protected String buildCommonParams(ePlatform platform, String openId) throws Exception {
        YsdkManager core = YsdkManager.getInstance();
        StringBuilder sb = new StringBuilder();
        // A null platform is sent as 0.
        sb.append("&platform=").append(platform == null ? 0 : platform.val());
        sb.append("&openid=").append(UrlUtils.encode(openId));
        sb.append("&appid=").append(UrlUtils.encode(core.getQqAppId()));
        sb.append("&wxappid=").append(UrlUtils.encode(core.getWxAppId()));
        sb.append("&offerid=").append(UrlUtils.encode(core.getOfferId()));
        sb.append("&version=").append(UrlUtils.encode(core.getYSDKVersion()));
        sb.append("&channel=").append(UrlUtils.encode(core.getChannelId()));
        sb.append("&deviceid=").append(UrlUtils.encode(DeviceIdUtils.getDeviceId(core.getContext())));
        sb.append("&qimei=").append(UrlUtils.encode(DeviceIdUtils.getQImei()));
        // Seconds, not milliseconds; the division truncates.
        sb.append("&timestamp=").append(System.currentTimeMillis() / 1000);
        return sb.toString();
    }

    /** The full URL to send to, or "" when it cannot be built. */
    protected abstract String buildUrl();

    /**
     * Called on the main thread. For each send, either this or onError runs.
     */
    protected abstract void onSuccess(int statusCode, JsonData json);

    protected abstract void onError(int statusCode, String msg);
}
