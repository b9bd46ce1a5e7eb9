package com.tencent.ysdk.module.pay;

/** The parameters of a purchase of goods. */
public class PayBuyGoodsPara {
    /**
     * Strings default to empty rather than null.
     */
    public String zoneId = "";
    public String tokenUrl = "";
    public String productId = "";
    public PayItem goods;
    public boolean isCanChange;
    public byte[] resData;
    public String midasExt = "";
    public String ysdkExt = "";
}
