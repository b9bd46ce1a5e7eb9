/*
 * Holds the fields of a cloud-settings request as public, mutable values. Strings start empty
 * rather than null, os starts as android, and the int fields start at 0.
 */
package com.tencent.ysdk.module.cloud.request;

/** The parameters of a cloud-settings request. */
public class CloudRequest {
    public String appId = "";
    public int scene;
    public String soMd5 = "";
    public String productModel = "";
    public String os = "android";
    public String osVersion = "";
    public String sdkVersion = "";
    public String appVersionName = "";
    public int appVersionCode;
    public String apn = "";
    public String openId = "";
    public int platform;
    public String channel = "";
    public String regChannel = "";
    public String deviceId = "";
    public String qimei = "";
    public String patchVersion = "";
    public String packageName = "";
}
