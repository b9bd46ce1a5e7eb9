package com.tencent.beacon.upload;

/** Stand-in for the event reporter's tunnel description: the app key a tunnel reports under. */
public class TunnelInfo {
    public final String appKey;

    public TunnelInfo(String appKey) {
        this.appKey = appKey;
    }
}
