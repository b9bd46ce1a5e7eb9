package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasBaseRequest;

/**
 * Stand-in for the billing SDK's payment call (billing is not rebuilt). Every payment answers
 * unpaid, as a user who cancelled, unless a test's own call of {@link #setNextResponse} set the
 * next answer; no part of the app sets it.
 */
public class APMidasPayAPI {
    private static APMidasResponse nextResponse;
    /** The requests taken, for a run to show. */
    public static APMidasBaseRequest lastRequest;

    /** A test's own call: the next payment answers this. */
    public static void setNextResponse(APMidasResponse response) {
        nextResponse = response;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callback) {
        lastRequest = request;
        APMidasResponse response = nextResponse;
        nextResponse = null;
        if (response == null) {
            response = new APMidasResponse();
            response.setResultCode(APMidasResponse.PAYRESULT_CANCEL);
            response.setPayState(1);
            response.setResultMsg("user cancelled");
        }
        callback.MidasPayCallBack(response);
    }
}
