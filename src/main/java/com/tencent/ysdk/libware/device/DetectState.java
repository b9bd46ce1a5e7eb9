/*
 * Lists the network kinds a network check can report, each with the lower-case name returned by
 * getName. NetworkState starts its apn at UN_DETECT, before any detection has run.
 */
package com.tencent.ysdk.libware.device;

/** The kind of network the device is on. */
public enum DetectState {
    UN_DETECT("undetect"),
    NO_NETWORK("none"),
    WIFI("wifi"),
    CMWAP("cmwap"),
    CMNET("cmnet"),
    UNIWAP("uniwap"),
    UNINET("uninet"),
    CTWAP("ctwap"),
    CTNET("ctnet"),
    WAP3G("3gwap"),
    NET3G("3gnet"),
    WAP4G("4gwap"),
    NET4G("4gnet"),
    UNKNOW_WAP("unknow_wap"),
    UNKNOWN("unknown");

    private final String name;

    DetectState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
