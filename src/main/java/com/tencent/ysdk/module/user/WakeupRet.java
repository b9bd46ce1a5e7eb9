package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

/** The result of a wake-up by another app's launch intent. */
public class WakeupRet extends BaseRet {
    public int platform;
    /**
     * Never empty when built by handleIntent, which returns null without an openid.
     */
    public String open_id = "";
}
