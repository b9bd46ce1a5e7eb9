package com.tencent.midas.api.request;

/** Stand-in for the billing SDK's purchase receipt. */
public class APPurchase {
    public String mSku = "";
    public String mOriginalJson = "";
    public String mSignature = "";
}
