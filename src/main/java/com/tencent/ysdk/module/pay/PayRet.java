/*
 * Carries a payment's outcome to PayListener. Billing answers fill every field, while checks that
 * fail before billing set only ret, flag, msg and platform.
 */
package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.framework.common.BaseRet;

/** The result of a payment. */
public class PayRet extends BaseRet {
    public static final int PAYSTATE_PAYUNKOWN = -1;
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;
    public static final int PAYSTATE_PAYERROR = 2;

    public int platform;
    public int realSaveNum;
    public int payChannel;
    /**
     * This stays at -1 unless a billing answer fills it.
     */
    public int payState = PAYSTATE_PAYUNKOWN;
    public int provideState;
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public String ysdkExtInfo = "";
}
