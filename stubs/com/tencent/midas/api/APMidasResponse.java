package com.tencent.midas.api;

import com.tencent.midas.api.request.APPurchase;

/** Stand-in for the billing SDK's answer to a payment. */
public class APMidasResponse {
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_ERROR = -1;
    public static final int PAYRESULT_CANCEL = 2;

    public int resultCode = PAYRESULT_CANCEL;
    public int resultInerCode;
    public int realSaveNum;
    public int payChannel;
    public int payState = 1;
    public int provideState;
    public String resultMsg = "";
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public APPurchase receipt;

    public void setResultCode(int v) { resultCode = v; }
    public void setResultInerCode(int v) { resultInerCode = v; }
    public void setRealSaveNum(int v) { realSaveNum = v; }
    public void setPayChannel(int v) { payChannel = v; }
    public void setPayState(int v) { payState = v; }
    public void setProvideState(int v) { provideState = v; }
    public void setResultMsg(String v) { resultMsg = v; }
    public void setExtendInfo(String v) { extendInfo = v; }
    public void setPayReserve1(String v) { payReserve1 = v; }
    public void setPayReserve2(String v) { payReserve2 = v; }
    public void setPayReserve3(String v) { payReserve3 = v; }
    public void setReceipt(APPurchase v) { receipt = v; }
}
