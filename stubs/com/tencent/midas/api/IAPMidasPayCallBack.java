package com.tencent.midas.api;

/** Stand-in for the billing SDK's payment listener. */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
