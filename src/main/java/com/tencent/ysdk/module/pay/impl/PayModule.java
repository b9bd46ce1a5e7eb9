/*
 * Checks a payment's parameters, fills a billing request with the signed-in user's credentials,
 * and launches it. Outside the sandbox, the request goes straight to the billing SDK. Inside the
 * sandbox, it waits in pending under a random order id while the offer id is found, either stored
 * or asked of the server. Then doPayItem or doRetryPay takes it out and pays through
 * SandboxPayManager. Both paths end in onPayAnswer, which builds the PayRet, posts it, and on
 * success asks afterPaySource for after-pay messages.
 */
package com.tencent.ysdk.module.pay.impl;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.pay.DataSourceAfterPay;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.sandbox.SandboxConfig;
import com.tencent.ysdk.module.sandbox.SandboxPayManager;
import com.tencent.ysdk.module.sandbox.request.MidasOfferIdRequest;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Payments: a recharge of game currency or a purchase of goods, through the billing SDK, or in
 * the sandbox through the store app (with the offer id the server gives when none is stored).
 * Each result reaches the caller's PayListener on the main thread.
 */
public class PayModule extends BaseModule {
    private static final String TAG = "YSDK_PAY";

    /** Hears the sandbox's offer id, once the server gave it. */
    interface SandboxCallback {
        void onResult(String result);
    }

    /** Hears the billing answer of a sandbox payment. */
    public interface MidasPayListener {
        void MidasPayNeedLogin();

        void MidasPayCallBack(APMidasResponse response);
    }

    /**
     * Holds sandbox requests waiting for their offer id, keyed by order id. Every access locks the
     * map, and sandboxPay removes each entry when it pays.
     */
    private final Map<String, APMidasBaseRequest> pending = new HashMap<String, APMidasBaseRequest>();
    private DataSourceAfterPay afterPaySource;
    /**
     * With these defaults, getPayConfig answers "" until a reply sets payFlag to false.
     */
    private boolean payFlag = true;
    private String payConfig = "";

    public PayModule() {
        name = "pay";
    }

    @Override
    protected void selfCheck() {
        PayEnvironmentChecker.checkPermissions();
        PayEnvironmentChecker.checkActivities();
    }

    /** The pay settings the message box's reply carries. */
    public void setPayConfig(boolean payFlag, String payConfig) {
        this.payFlag = payFlag;
        this.payConfig = payConfig == null ? "" : payConfig;
    }

    public String getPayConfig() {
        // The config only counts when payFlag is off: (false, "a") gives "a", and (true, "a")
        // gives "".
        return payFlag ? "" : payConfig;
    }

    public void setAfterPaySource(DataSourceAfterPay source) {
        afterPaySource = source;
    }

    private static void answer(final PayListener listener, final PayRet ret) {
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A null listener drops the result without notice.
                if (listener != null) {
                    listener.OnPayNotify(ret);
                }
            }
        });
    }

    private static PayRet failure(int flag, String msg) {
        PayRet ret = new PayRet();
        // ret 1 marks a failure. The platform comes from the current login record even when that
        // login is not a success.
        ret.ret = 1;
        ret.flag = flag;
        ret.msg = msg;
        ret.platform = UserApi.getInstance().getLoginRecord().platform;
        return ret;
    }

    /** Fills the request with the signed-in user; answers false (and the listener 3100) when none is. */
    private boolean fill(APMidasBaseRequest request, String zoneId, byte[] resData, boolean isCanChange, PayListener listener) {
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        // Without a successful login, the listener gets Login_TokenInvalid, and the caller must
        // stop.
        if (record.flag != eFlag.Succ) {
            answer(listener, failure(eFlag.Login_TokenInvalid, "not logged in"));
            return false;
        }
        boolean wx = record.platform == ePlatform.PLATFORM_ID_WX;
        request.offerId = YsdkManager.getInstance().getOfferId();
        request.openId = record.open_id;
        // In a sandbox login the cloud token is sent. Otherwise PLATFORM_ID_QQ and
        // PLATFORM_ID_GUEST users send the pay token, and all others send the access token.
        request.openKey = SandboxConfig.isLogin() ? FreeLoginManager.getInstance().getCloudToken()
                : record.platform == ePlatform.PLATFORM_ID_QQ || record.platform == ePlatform.PLATFORM_ID_GUEST
                ? record.getPayToken() : record.getAccessToken();
        // PLATFORM_ID_WX logins use the hy_gameid and wc_actoken pair, and every other platform
        // uses openid and kp_actoken.
        request.sessionId = wx ? "hy_gameid" : "openid";
        request.sessionType = wx ? "wc_actoken" : "kp_actoken";
        request.zoneId = zoneId == null ? "" : zoneId;
        request.pf = record.pf;
        request.pfKey = record.pf_key;
        request.resData = resData;
        request.isCanChange = isCanChange;
        return true;
    }

    public void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        // Only all-digit amounts pass: "60" does, while "6.0", "-5" and "" fail with
        // Pay_Param_Error.
        if (saveValue == null || !saveValue.matches("\\d+")) {
            answer(listener, failure(eFlag.Pay_Param_Error, "bad save value: " + saveValue));
            return;
        }
        APMidasGameRequest request = new APMidasGameRequest();
        // When fill returns false it has already answered the listener, so nothing more is done
        // here.
        if (fill(request, zoneId, resData, isCanChange, listener)) {
            request.saveValue = saveValue;
            pay(request, "recharge", ysdkExt, listener);
        }
    }

    public void buyGoods(String zoneId, String goodsTokenUrl, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        if (goodsTokenUrl == null || goodsTokenUrl.length() == 0) {
            answer(listener, failure(eFlag.Pay_Param_Error, "no goods token url"));
            return;
        }
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        if (fill(request, zoneId, resData, isCanChange, listener)) {
            request.goodsTokenUrl = goodsTokenUrl;
            // tokenType 1 goes with a token URL here, and 2 goes with a built product id below.
            request.tokenType = 1;
            pay(request, "goods", ysdkExt, listener);
        }
    }

    public void buyGoods(String zoneId, PayItem item, String appKey, byte[] resData, boolean isCanChange, String midasExt,
                         String ysdkExt, PayListener listener) {
        // The item needs an id and a positive price and count.
        if (item == null || item.id.length() == 0 || item.price <= 0 || item.num <= 0) {
            answer(listener, failure(eFlag.Pay_Param_Error, "bad pay item"));
            return;
        }
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        if (fill(request, zoneId, resData, isCanChange, listener)) {
            // appKey fills getPayProductId's productId slot, so a non-empty key is used as the
            // product id unchanged.
            request.prodcutId = getPayProductId(isCanChange, item, zoneId, appKey);
            // The count, not the price, goes in saveValue.
            request.saveValue = String.valueOf(item.num);
            request.developerPayload = midasExt == null ? "" : midasExt;
            request.tokenType = 2;
            pay(request, item.name, ysdkExt, listener);
        }
    }

    /** The product id the billing SDK sells an item under: id*price*count, and the appKey's when given. */
    public String getPayProductId(boolean isCanChange, PayItem item, String zoneId, String productId) {
        if (productId != null && productId.length() > 0) {
            return productId;
        }
        // Example: id "gem", price 10, count 3 and not changeable gives "gem*10*3*0". A changeable
        // item ends in "*1" instead.
        return item.id + "*" + item.price + "*" + item.num + (isCanChange ? "*1" : "*0");
    }

    private void pay(final APMidasBaseRequest request, String itemName, final String ysdkExt, final PayListener listener) {
        // ysdkExt travels in reserv and also comes back in PayRet.ysdkExtInfo.
        request.reserv = ysdkExt == null ? "" : ysdkExt;
        if (!SandboxConfig.isEnabled()) {
            // Outside the sandbox, the billing SDK's own callbacks lead either to onPayAnswer or
            // to a login failure.
            APMidasPayAPI.launchPay(YsdkManager.getInstance().getActivity(), request, new IAPMidasPayCallBack() {
                @Override
                public void MidasPayCallBack(APMidasResponse response) {
                    onPayAnswer(response, ysdkExt, listener);
                }

                @Override
                public void MidasPayNeedLogin() {
                    answer(listener, failure(eFlag.Login_TokenInvalid, "billing needs a login"));
                }
            });
            return;
        }
        // A fresh UUID for each payment keeps concurrent sandbox payments from overwriting each
        // other in pending.
        String orderId = UUID.randomUUID().toString();
        synchronized (pending) {
            pending.put(orderId, request);
        }
        // Goods purchases continue through PayItemCallback and recharges through PayRetryCallback,
        // and each is given this module and the order id.
        SandboxCallback next = request instanceof APMidasGoodsRequest
                ? new PayItemCallback(this, orderId, null, request.resData, true, ysdkExt, "", listener)
                : new PayRetryCallback(this, orderId, itemName, true, request.resData, ysdkExt, listener);
        // A stored offer id is used at once, on this thread. Otherwise MidasOfferIdRequest asks
        // the server, and PayResultCallback wraps next to receive the answer.
        if (SandboxConfig.getOfferId().length() > 0) {
            next.onResult(SandboxConfig.getOfferId());
        } else {
            RequestDispatcher.getInstance().send(new MidasOfferIdRequest(new PayResultCallback(this, next)));
        }
    }

    /** The sandbox's goods purchase, once its offer id is known. */
    void doPayItem(String orderId, PayItem item, String offerId, byte[] signData, boolean isSandbox, String extra,
                   String token, PayListener listener) {
        sandboxPay(orderId, extra, listener);
    }

    /** The sandbox's recharge, once its offer id is known. */
    void doRetryPay(String orderId, String itemName, boolean isSandbox, byte[] signData, String extra, PayListener listener) {
        sandboxPay(orderId, extra, listener);
    }

    private void sandboxPay(String orderId, final String extra, final PayListener listener) {
        APMidasBaseRequest request;
        synchronized (pending) {
            // Removing the request under the lock lets each order id start at most one sandbox
            // payment.
            request = pending.remove(orderId);
        }
        if (request == null) {
            // An unknown or already paid order id is only logged.
            Logger.error(TAG, "no pending payment " + orderId);
            return;
        }
        SandboxPayManager.getInstance().pay(request, new MidasPayListener() {
            @Override
            public void MidasPayNeedLogin() {
                // A login needed by the store app is reported as Sandbox_User_No_Login, not as
                // Login_TokenInvalid.
                answer(listener, failure(eFlag.Sandbox_User_No_Login, "the store app needs a login"));
            }

            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                onPayAnswer(response, extra, listener);
            }
        });
    }

    private void onPayAnswer(APMidasResponse response, String ysdkExt, PayListener listener) {
        PayRet ret = new PayRet();
        // PAYRESULT_SUCC maps to ret 0 with Succ, PAYRESULT_CANCEL maps to ret 1 with
        // Pay_User_Cancle, and any other code maps to ret 1 with Error.
        ret.ret = response.resultCode == APMidasResponse.PAYRESULT_SUCC ? 0 : 1;
        ret.flag = response.resultCode == APMidasResponse.PAYRESULT_SUCC ? eFlag.Succ
                : response.resultCode == APMidasResponse.PAYRESULT_CANCEL ? eFlag.Pay_User_Cancle : eFlag.Error;
        ret.msg = response.resultMsg;
        ret.errorCode = response.resultInerCode;
        ret.platform = UserApi.getInstance().getLoginRecord().platform;
        ret.realSaveNum = response.realSaveNum;
        ret.payChannel = response.payChannel;
        ret.payState = response.payState;
        ret.provideState = response.provideState;
        ret.extendInfo = response.extendInfo;
        ret.payReserve1 = response.payReserve1;
        ret.payReserve2 = response.payReserve2;
        ret.payReserve3 = response.payReserve3;
        ret.ysdkExtInfo = ysdkExt == null ? "" : ysdkExt;
        answer(listener, ret);
        // After-pay messages are requested only on success, and only once a DataSourceAfterPay has
        // registered itself.
        if (ret.ret == 0 && afterPaySource != null) {
            afterPaySource.requestMessages();
        }
    }
}
