/*
 * Holds the inputs that JudgeTimingRequest writes into its query string; visitorSwitch stays at -1
 * until a caller sets it.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.params;

import com.tencent.ysdk.framework.common.ePlatform;

public class JudgeTimingParams {

    public ePlatform platform;
    public String openId;
    public String context;
    public int factType;
    public int duration;
    public int visitorSwitch = -1;
}
