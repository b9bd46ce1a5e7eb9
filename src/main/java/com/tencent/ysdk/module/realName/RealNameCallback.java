/*
 * Receives the result of a real-name register request or register page.
 */
package com.tencent.ysdk.module.realName;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * 实名注册 回调接口
 */
public interface RealNameCallback {
    void onResult(BaseRet baseRet);
}
