package com.tencent.midas.api.request;

/** Stand-in for the billing SDK's payment request (billing is not rebuilt here). */
public class APMidasBaseRequest {
    public static class MpInfo {
        public String payChannel = "";
        public String discountType = "";
        public String discountUrl = "";
        public String drmInfo = "";
        public String discoutId = "";
        public String extras = "";
    }

    public static class ExtendInfo {
        public String unit = "";
        public boolean isShowNum = true;
        public boolean isShowListOtherNum = true;
    }

    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String zoneId = "";
    public String pf = "";
    public String pfKey = "";
    public String saveValue = "";
    public boolean isCanChange;
    public int resId;
    public byte[] resData;
    public String acctType = "common";
    public String reserv = "";
    public String remark = "";
    public String mallType = "";
    public String h5Url = "";
    public String gameLogo = "";
    public MpInfo mpInfo = new MpInfo();
    public ExtendInfo extendInfo = new ExtendInfo();
}
