package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/** Stand-in for a WeChat SDK response. */
public abstract class BaseResp {
    /**
     * The WeChat SDK's ErrCode also has ERR_UNSUPPORT (-5) and ERR_BAN (-6), which are absent
     * here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
    }
}
