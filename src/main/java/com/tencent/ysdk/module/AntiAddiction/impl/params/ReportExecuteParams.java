/*
 * Holds the inputs that ReportExecuteRequest places in its query string and in the common platform
 * and openId parameters.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.params;

import com.tencent.ysdk.framework.common.ePlatform;

public class ReportExecuteParams {

    public ePlatform platform;
    public String openId;
    public String ruleName;
    public String instrTraceId;
    public int execTime;
}
