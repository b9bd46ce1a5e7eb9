package com.tencent.midas.api.request;

/** Stand-in for the billing SDK's purchase of goods. */
public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl = "";
    public String prodcutId = "";
    public String developerPayload = "";
    public boolean mIsReceiptMode;
}
