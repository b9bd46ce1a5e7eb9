package com.tencent.ysdk.libware.device;

/** A snapshot of the device's network. */
public class NetworkState {
    /**
     * The defaults describe a network not yet detected. Strings start as "" rather than null.
     */
    public DetectState apn = DetectState.UN_DETECT;
    public boolean isWap;
    public String networkOperator = "";
    public int networkType;
    public String wifiBssid = "";
    public String wifiSsid = "";
}
