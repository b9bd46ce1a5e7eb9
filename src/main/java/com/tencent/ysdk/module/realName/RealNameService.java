/*
 * Defines what the real-name module must provide. RealNameApi forwards to it each query, the
 * register request, the register page and the result notice.
 */
package com.tencent.ysdk.module.realName;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameRequest;

public interface RealNameService {
    /**
     * 获取登录的平台
     */
    ePlatform getLoginPlatform();

    String getNickname();

    /**
     * RealNameApi passes its argument through unchanged.
     */
    void notifyRegisterResult(BaseRet baseRet);

    void showRegisterPage(ePlatform platform, String openId, String accessToken, String gameServerId, RealNameCallback callback);

    void registerRealName(RegisterRealNameRequest registerRealNameRequest, RealNameCallback realNameCallback);
}
