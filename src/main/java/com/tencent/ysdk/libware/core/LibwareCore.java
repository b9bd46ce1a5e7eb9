package com.tencent.ysdk.libware.core;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.device.NetworkUtils;

/** Starts libware's shared state: the cached network state. */
public class LibwareCore {
    /**
     * YsdkManager must hold its context before this runs.
     */
    public static void init() {
        NetworkUtils.refreshState(YsdkManager.getInstance().getContext());
    }
}
