package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.ysdk.libware.crypto.Md5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK (a sign-in service, not rebuilt). A request is answered as WeChat
 * answers: an intent to the app's launcher activity, which hands it to the SDK's handleIntent. A
 * sign-in answers an authorization code for the device's user; every answer is a success unless a
 * test's own call of {@link #setNextErrCode} asked for another error code.
 */
public class WXAPIFactory {
    private static int nextErrCode = BaseResp.ErrCode.ERR_OK;
    /** The requests sent, and the intent that carried the last answer, for a run to show. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();
    public static volatile Intent lastAnswer;

    /** A test's own call: the next answer carries this error code. */
    public static void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.length() > 0;
                return registered;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true in this stub, unlike the WeChat SDK, which reports whether the
                // WeChat app is installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered) {
                    return false;
                }
                sent.add(req);
                int errCode = nextErrCode;
                nextErrCode = BaseResp.ErrCode.ERR_OK;
                Intent answer = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (answer == null) {
                    return false;
                }
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putInt("_wxapi_command_type", req.getType());
                bundle.putInt("_wxapi_baseresp_errcode", errCode);
                bundle.putString("_wxapi_baseresp_transaction", req.transaction);
                if (req instanceof SendAuth.Req && errCode == BaseResp.ErrCode.ERR_OK) {
                    bundle.putString("_wxapi_sendauth_resp_token", Md5Util.getStringMd5(appId + ":" + System.nanoTime()));
                    bundle.putString("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
                }
                answer.putExtras(bundle);
                lastAnswer = answer;
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                    return false;
                }
                BaseResp resp;
                int type = extras.getInt("_wxapi_command_type");
                if (type == SendAuth.TYPE) {
                    resp = new SendAuth.Resp();
                } else if (type == SendMessageToWX.TYPE) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    return false;
                }
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
