package com.tencent.ysdk.libware.device;

/** The device's OAID once the fingerprint SDK has reported it. */
public class OaidStore {
    /**
     * volatile, so a value set on one thread is seen by readers on others. It stays "" until set.
     */
    public static volatile String oaid = "";
}
