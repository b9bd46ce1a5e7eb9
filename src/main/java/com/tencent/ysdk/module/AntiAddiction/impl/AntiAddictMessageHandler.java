/*
 * Runs anti-addiction UI and listener work on the given looper's thread, choosing the work by
 * Message.what. Codes 1, 4 and 6 expect a LoginAntiAddictHolder in obj and open web views through
 * the module. Codes 2 and 3 pass an AntiAddictRet to the module's limit listener, and code 5 tells
 * the window listener that the window closed. In cases 2 to 5, any Throwable is sent to
 * StatReporter instead of escaping the looper. Unknown codes, and objects of the wrong type, are
 * ignored.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.module.AntiAddiction.impl.login.LoginAntiAddictHolder;
import com.tencent.ysdk.module.AntiAddiction.impl.login.LoginJudgeModel;
import com.tencent.ysdk.module.AntiAddiction.impl.login.SingleInstructionModel;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.stat.StatReporter;

import java.util.HashMap;
import java.util.List;

class AntiAddictMessageHandler extends Handler {

    final AntiAddictModule module;

    AntiAddictMessageHandler(AntiAddictModule module, Looper looper) {
        // The looper passed in decides which thread runs every handleMessage call below.
        super(looper);
        this.module = module;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                // real-name register page
                if (msg.obj instanceof LoginAntiAddictHolder) {
                    LoginAntiAddictHolder holder = (LoginAntiAddictHolder) msg.obj;
                    AntiAddictRet ret = holder.ret;
                    LoginAntiAddictCallBack callBack = holder.callback;
                    // The visitor login state is captured now and handed to LoginRequestCallback,
                    // so a later login request from the page reports the state the page was opened
                    // in.
                    int requestType = holder.visitor.visitorLoginState;
                    String url = ret.url;
                    HashMap<String, String> params = new HashMap<>();
                    // These keys configure the registration window: outer close is off, portrait
                    // is 95 by 95, landscape is 95 high by 80 wide, and pushId tags the window.
                    params.put("webview_outer_close", "false");
                    params.put("webview_portrait_height", "95");
                    params.put("webview_portrait_width", "95");
                    params.put("webview_landscape_height", "95");
                    params.put("webview_landscape_width", "80");
                    params.put("pushId", "YSDKRealNameRegister");
                    module.createWebView(YsdkManager.getInstance().getContext(), url, params, new LoginRequestCallback(this, callBack, requestType));
                    // The page being shown is reported to the module together with the current
                    // time in milliseconds.
                    module.reportExecute(ret, System.currentTimeMillis());
                }
                break;
            case 2:
                try {
                    // If limitListener is null, the message is dropped without any notification.
                    if (msg.obj instanceof AntiAddictRet && module.limitListener != null) {
                        module.limitListener.onLoginLimitNotify((AntiAddictRet) msg.obj);
                    }
                } catch (Throwable throwable) {
                    StatReporter.reportError(null, throwable);
                }
                break;
            case 3:
                try {
                    if (msg.obj instanceof AntiAddictRet && module.limitListener != null) {
                        module.limitListener.onTimeLimitNotify((AntiAddictRet) msg.obj);
                    }
                } catch (Throwable throwable) {
                    StatReporter.reportError(null, throwable);
                }
                break;
            case 4:
                // login limit instructions, otherwise the visitor window
                try {
                    if (msg.obj instanceof LoginAntiAddictHolder) {
                        LoginAntiAddictHolder holder = (LoginAntiAddictHolder) msg.obj;
                        String url = holder.visitor.visitorLoginUrl;
                        LoginJudgeModel model = holder.visitor.loginJudge;
                        // Login-limit instructions take priority over the visitor window only when
                        // the model exists, its ret is not -1 and the list is non-empty.
                        if (model != null && model.ret != -1 && model.instructions != null && model.instructions.size() > 0) {
                            for (SingleInstructionModel single : (List<SingleInstructionModel>) model.instructions) {
                                // Each instruction becomes its own AntiAddictRet that shares the
                                // model's traceId, and they are delivered one at a time in list
                                // order.
                                AntiAddictRet antiRet = new AntiAddictRet(single.type,
                                        single.title, single.msg, single.url, single.modal, single.ruleFamily, model.traceId, single.ruleName);
                                module.limitListener.onLoginLimitNotify(antiRet);
                            }
                        } else if (!TextUtils.isEmpty(url)) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("webview_outer_close", "false");
                            params.put("pushId", "YSDKVisitorWindow");
                            params.put("webview_showed_delay", "true");
                            module.createWebView(YsdkManager.getInstance().getContext(), url, params, null);
                        }
                    }
                } catch (Throwable throwable) {
                    StatReporter.reportError(null, throwable);
                }
                break;
            case 5:
                try {
                    if (module.windowListener != null) {
                        module.windowListener.onWindowClose();
                    }
                } catch (Throwable throwable) {
                    StatReporter.reportError(null, throwable);
                }
                break;
            case 6:
                // visitor guide page
                if (msg.obj instanceof LoginAntiAddictHolder) {
                    LoginAntiAddictHolder holder = (LoginAntiAddictHolder) msg.obj;
                    // If the confirm URL is empty, the guide page is skipped without notice.
                    String url = holder.visitor.visitorLoginConfirmUrl;
                    if (!TextUtils.isEmpty(url)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("webview_outer_close", "false");
                        params.put("pushId", "YSDKVisitorGuideWindow");
                        module.createWebView(YsdkManager.getInstance().getContext(), url, params, null);
                    }
                }
                break;
            default:
                break;
        }
    }
}
