package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/** Stand-in for a WeChat SDK request. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
