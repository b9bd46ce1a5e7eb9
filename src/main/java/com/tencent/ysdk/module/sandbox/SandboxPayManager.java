/*
 * Runs a payment through the sandbox in three stages. pay fills in the request fields for the
 * current login platform, turns the request into JSON and sends it to be encoded.
 * onEncodeResponse, reached through PayEncodeCallback, sends the encoded message over
 * PipeConnection. handleCallback later receives the outcome as a map and relays it to the
 * listener. All stages share one static listener, which each call to pay overwrites, so only the
 * most recent payment's listener is answered. pay must therefore run before any callback arrives.
 */
package com.tencent.ysdk.module.sandbox;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APPurchase;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.libware.file.FileUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.sandbox.request.PayInfoEncodeRequest;
import com.tencent.ysdk.module.sandbox.request.PayInfoEncodeResponse;
import com.tencent.ysdk.module.sandbox.pipe.PipeConnection;
import com.tencent.ysdk.module.pay.impl.PayModule;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SandboxPayManager {

    private static final String TAG_SANDBOX_PAY = "sandbox_pay";

    private static SandboxPayManager instance;

    /**
     * This is null until pay has run, and onEncodeResponse and handleCallback both call it without
     * checking.
     */
    private static PayModule.MidasPayListener payCallback;

    private SandboxPayManager() {
    }

    public static SandboxPayManager getInstance() {
        if (instance == null) {
            instance = new SandboxPayManager();
        }
        return instance;
    }

    /**
     * Returns the request as a JSON string, or "" if a JSONException occurs. Any request that is
     * not an APMidasGameRequest is cast to APMidasGoodsRequest, so a third subtype throws
     * ClassCastException, which is not caught here.
     */
    private String buildRequestJson(APMidasBaseRequest request) {
        try {
            if (request instanceof APMidasGameRequest) {
                APMidasGameRequest pg = (APMidasGameRequest) request;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gameLogo", pg.gameLogo);
                jsonObject.put("offerId", pg.offerId);
                jsonObject.put("openId", pg.openId);
                jsonObject.put("openKey", pg.openKey);
                jsonObject.put("sessionId", pg.sessionId);
                jsonObject.put("sessionType", pg.sessionType);
                jsonObject.put("zoneId", pg.zoneId);
                jsonObject.put("pf", pg.pf);
                jsonObject.put("pfKey", pg.pfKey);
                jsonObject.put("saveValue", pg.saveValue);
                jsonObject.put("isCanChange", pg.isCanChange);
                jsonObject.put("resId", pg.resId);

                // A byte array has no JSON form, so it is Base64-encoded. A null array becomes "",
                // so the key is present either way.
                jsonObject.put("resData", pg.resData == null ? "" : Base64.encodeToString(pg.resData, Base64.DEFAULT));
                jsonObject.put("acctType", pg.acctType);
                jsonObject.put("reserv", pg.reserv);
                jsonObject.put("remark", pg.remark);

                jsonObject.put("mallType", pg.mallType);

                jsonObject.put("h5Url", pg.h5Url);

                JSONObject mpJsonObject = new JSONObject();
                // mpInfo is dereferenced without a null check. A null value throws
                // NullPointerException, which this catch does not handle.
                mpJsonObject.put("payChannel", pg.mpInfo.payChannel);
                mpJsonObject.put("discountType", pg.mpInfo.discountType);
                mpJsonObject.put("discountUrl", pg.mpInfo.discountUrl);
                mpJsonObject.put("drmInfo", pg.mpInfo.drmInfo);
                mpJsonObject.put("discoutId", pg.mpInfo.discoutId);
                mpJsonObject.put("extras", pg.mpInfo.extras);
                jsonObject.put("mpInfo", mpJsonObject);


                JSONObject extendInfoObject = new JSONObject();
                extendInfoObject.put("unit", pg.extendInfo.unit);
                extendInfoObject.put("isShowNum", pg.extendInfo.isShowNum);
                extendInfoObject.put("isShowListOtherNum", pg.extendInfo.isShowListOtherNum);
                jsonObject.put("extendInfo", extendInfoObject);

                return jsonObject.toString();
            } else {
                // The goods branch adds the token, product and receipt-mode fields, then writes
                // the same common fields as the game branch.
                APMidasGoodsRequest pg = (APMidasGoodsRequest) request;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tokenType", pg.tokenType);
                jsonObject.put("goodsTokenUrl", pg.goodsTokenUrl);
                jsonObject.put("prodcutId", pg.prodcutId);
                jsonObject.put("developerPayload", pg.developerPayload);
                jsonObject.put("mIsReceiptMode", pg.mIsReceiptMode);

                jsonObject.put("gameLogo", pg.gameLogo);
                jsonObject.put("offerId", pg.offerId);
                jsonObject.put("openId", pg.openId);
                jsonObject.put("openKey", pg.openKey);
                jsonObject.put("sessionId", pg.sessionId);
                jsonObject.put("sessionType", pg.sessionType);
                jsonObject.put("zoneId", pg.zoneId);
                jsonObject.put("pf", pg.pf);
                jsonObject.put("pfKey", pg.pfKey);
                jsonObject.put("saveValue", pg.saveValue);

                jsonObject.put("isCanChange", pg.isCanChange);
                jsonObject.put("resId", pg.resId);
                jsonObject.put("resData", pg.resData == null ? "" : Base64.encodeToString(pg.resData, Base64.DEFAULT));
                jsonObject.put("acctType", pg.acctType);
                jsonObject.put("reserv", pg.reserv);
                jsonObject.put("remark", pg.remark);
                jsonObject.put("mallType", pg.mallType);
                jsonObject.put("h5Url", pg.h5Url);

                JSONObject mpJsonObject = new JSONObject();
                mpJsonObject.put("payChannel", pg.mpInfo.payChannel);
                mpJsonObject.put("discountType", pg.mpInfo.discountType);
                mpJsonObject.put("discountUrl", pg.mpInfo.discountUrl);
                mpJsonObject.put("drmInfo", pg.mpInfo.drmInfo);
                mpJsonObject.put("discoutId", pg.mpInfo.discoutId);
                mpJsonObject.put("extras", pg.mpInfo.extras);
                jsonObject.put("mpInfo", mpJsonObject);


                JSONObject extendInfoObject = new JSONObject();
                extendInfoObject.put("unit", pg.extendInfo.unit);
                extendInfoObject.put("isShowNum", pg.extendInfo.isShowNum);
                extendInfoObject.put("isShowListOtherNum", pg.extendInfo.isShowListOtherNum);
                jsonObject.put("extendInfo", extendInfoObject);

                return jsonObject.toString();
            }

        } catch (JSONException e) {
            Logger.error(TAG_SANDBOX_PAY, e);
        }
        // Reached only after a JSONException; pay still sends this empty string to be encoded.
        return "";
    }

    /**
     * Runs after the encode call returns. Only a non-error response with a non-empty
     * payInfoVerifyMsg is forwarded; anything else is answered to the pay listener as a failure.
     */
    final void onEncodeResponse(APMidasBaseRequest request, boolean isLogin, PayInfoEncodeResponse response) {
        Logger.info(TAG_SANDBOX_PAY, "PayInfoEncodeResponse == " + response.toString());

        if (response.isError()) {
            Logger.error(TAG_SANDBOX_PAY, "sandbox pay decode request failed,please check your param");
            payCallback.MidasPayCallBack(failed("sandbox pay encode failed"));
        } else if (TextUtils.isEmpty(response.payInfoVerifyMsg)) {
            Logger.error(TAG_SANDBOX_PAY, "payinfo encode response is null,dose encode request failed ?");
            payCallback.MidasPayCallBack(failed("sandbox pay encode failed"));
        } else {
            Logger.info(TAG_SANDBOX_PAY, "payinfo encode success, send to yyb");

            // The keys below make up the message sent to the store app: the encoded pay request,
            // whether login details are needed, and the identifiers for the user, app and offer.
            Map params = new HashMap();
            params.put("pay_request", response.payInfoVerifyMsg);
            // The boolean is sent as the text "true" or "false".
            params.put("need_login_info", String.valueOf(isLogin));

            params.put("openid", request.openId);
            params.put("appid", YsdkManager.getInstance().getQqAppId());
            params.put("offerid", request.offerId);
            // The hash input includes the current time in milliseconds, so repeated pays by the
            // same user for the same offer produce different ids.
            params.put("payid", FileUtil.hash(request.openId + request.offerId + System.currentTimeMillis()));

            // Game requests and goods requests go out under different event codes. A request of
            // any other subtype sends nothing, and the listener is then never called.
            if (request instanceof APMidasGameRequest) {
                PipeConnection.getInstance().sendEvent(256, params);
            } else if (request instanceof APMidasGoodsRequest) {
                PipeConnection.getInstance().sendEvent(4096, params);
            }

        }
    }


    /**
     * Builds the error response used for local failures: the result code is PAYRESULT_ERROR and
     * the message is the given text.
     */
    private static APMidasResponse failed(String msg) {
        APMidasResponse response = new APMidasResponse();
        response.setResultCode(APMidasResponse.PAYRESULT_ERROR);
        response.setResultMsg(msg);
        return response;
    }

    /**
     * Starts a sandbox payment and answers the listener only on local failure. The actual outcome
     * arrives later through handleCallback.
     */
    public void pay(APMidasBaseRequest request, PayModule.MidasPayListener callback) {
        // The listener is stored before the offer id check, so both the immediate failure below
        // and all later callbacks reach it.
        SandboxPayManager.payCallback = callback;
        if (TextUtils.isEmpty(SandboxConfig.getOfferId())) {
            Logger.error(TAG_SANDBOX_PAY, "guest pay failed, offerId == null");
            callback.MidasPayCallBack(failed("guest pay failed, offerId == null"));
            return;
        }

        boolean needLogin = false;

        // A Guest login only replaces the offer id. A QQ login also takes pf and pfKey from the
        // free-login record and the session from SandboxConfig, and sets needLogin. Any other
        // platform leaves the request unchanged, with needLogin false.
        if (UserApi.getInstance().getLoginPlatform() == ePlatform.Guest) {
            request.offerId = SandboxConfig.getOfferId();

        } else if (UserApi.getInstance().getLoginPlatform() == ePlatform.QQ) {
            // The login record is fetched twice without a null check, so a free login must already
            // have been recorded.
            request.pfKey = FreeLoginManager.getInstance().getLoginRecord().pf_key;
            request.pf = FreeLoginManager.getInstance().getLoginRecord().pf;
            request.offerId = SandboxConfig.getOfferId();
            request.sessionType = SandboxConfig.getSessionType();
            request.sessionId = SandboxConfig.getSessionId();
            needLogin = true;
        }

        String tinyParams = buildRequestJson(request);

        PayInfoEncodeRequest encodeRequest = new PayInfoEncodeRequest(tinyParams,
                new PayEncodeCallback(this, request, needLogin));
        // Sending returns at once; the encode result comes back through PayEncodeCallback into
        // onEncodeResponse.
        RequestDispatcher.getInstance().send(encodeRequest);
    }


    public void handleCallback(Map params) {
        // The command decides the path. An empty command is logged and dropped, and a command
        // matching neither name below is ignored without a message.
        String cmd = (String) params.get("callback_cmd");

        if (TextUtils.isEmpty(cmd)) {
            Logger.error(TAG_SANDBOX_PAY, "cmd is null ,please check your params");
            return;
        }

        if ("MidasPayNeedLogin".equals(cmd)) {
            payCallback.MidasPayNeedLogin();
        } else if ("MidasPayCallBack".equals(cmd)) {
            try {
                // The result arrives as a JSON string under "APMidasResponse" and is copied field
                // by field into a new APMidasResponse.
                String responseStr = (String) params.get("APMidasResponse");

                APMidasResponse response = new APMidasResponse();

                JSONObject res = new JSONObject(responseStr);

                // optInt and optString give 0 and "" when a key is missing, so a sparse message
                // still produces a response.
                response.setResultCode(res.optInt("resultCode"));
                response.setResultInerCode(res.optInt("resultInerCode"));
                response.setRealSaveNum(res.optInt("realSaveNum"));
                response.setPayChannel(res.optInt("payChannel"));
                response.setPayState(res.optInt("payState"));
                response.setProvideState(res.optInt("provideState"));
                response.setResultMsg(res.optString("resultMsg"));
                response.setExtendInfo(res.optString("extendInfo"));
                response.setPayReserve1(res.optString("payReserve1"));
                response.setPayReserve2(res.optString("payReserve2"));
                response.setPayReserve3(res.optString("payReserve3"));

                // Unlike the optional fields above, getJSONObject throws when mAPPurchase is
                // absent, which sends control to the catch below.
                JSONObject receiptModeObj = res.getJSONObject("mAPPurchase");

                APPurchase receipt = new APPurchase();

                receipt.mSku = receiptModeObj.optString("mSku");
                receipt.mOriginalJson = receiptModeObj.optString("mOriginalJson");
                receipt.mSignature = receiptModeObj.optString("mSignature");

                response.setReceipt(receipt);

                payCallback.MidasPayCallBack(response);
            } catch (JSONException e) {
                // On a parse failure the error is only logged, and the listener receives no
                // callback for this payment.
                Logger.error(TAG_SANDBOX_PAY, e);
            }


        }
    }
}
