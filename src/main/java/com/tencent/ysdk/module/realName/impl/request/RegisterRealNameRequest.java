package com.tencent.ysdk.module.realName.impl.request;

import com.tencent.ysdk.framework.common.ePlatform;

/** What the real-name form sends: the user, the real name and the identity card number. */
public class RegisterRealNameRequest {
    /**
     * platform has no default and stays null unless set; the strings start empty, never null.
     */
    public ePlatform platform;
    public String openId = "";
    public String userId = "";
    public String name = "";
    public String identityNum = "";
}
