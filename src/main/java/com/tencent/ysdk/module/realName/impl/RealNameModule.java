/*
 * Runs the real-name registration flow by bouncing work between two Android Handlers: one on the
 * looper YsdkManager returns for index 0 and one on the looper for index 1. The login side calls
 * showRegisterPage with the player's identity and a callback. That stores the identity and posts
 * to the looper-0 handler, which opens RegisterRealNameActivity or reports an immediate result.
 * The page later calls registerRealName with a second callback. The request travels through the
 * looper-1 handler to RequestDispatcher, and the server reply returns through the looper-0 handler
 * to that callback. The stored fields are shared state, so showRegisterPage must run before any
 * registration that needs the identity.
 */
package com.tencent.ysdk.module.realName.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.verification.VerificationManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.realName.RealNameCallback;
import com.tencent.ysdk.module.realName.RealNameService;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameRequest;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameResponse;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameTask;

/**
 * 实名模块
 *
 */
public class RealNameModule extends BaseModule implements RealNameService {
    /**
     * Created in init on the looper at index 0; every page-opening and UI-result message goes
     * through it, so calls made before init throw a NullPointerException here.
     */
    private Handler uiHandler = null;
    /**
     * Created in init on the looper at index 1; it carries outgoing registration requests and
     * results headed for the login callback.
     */
    private Handler moduleHandler = null;
    /**
     * Set by showRegisterPage(platform, ...); receives results sent through notifyRegisterResult.
     * It stays null until that call, and results arriving earlier are only logged.
     */
    private RealNameCallback loginListener = null;
    /**
     * Replaced on every registerRealName(request, listener) call, even when the request is null;
     * only the latest listener receives server results.
     */
    private RealNameCallback uiListener = null;
    /**
     * Identity captured by showRegisterPage and copied into each outgoing request; until then they
     * hold null or empty values.
     */
    private ePlatform loginPlatform = null;
    private String openId = "";
    private String userId = "";

    private String nickName = "";

    public RealNameModule() {
        name = "realName";
    }

    @Override
    public void init() {
        super.init();
        Logger.debug("YSDK_RealName", "RealNameModule init start");
        // Handlers are bound to loopers chosen by index, so each handleMessage below runs on that
        // looper's thread, not on the caller's thread.
        Looper uiLooper = YsdkManager.getInstance().getLooper(0);
        uiHandler = new UiHandler(uiLooper);

        Looper moduleLooper = YsdkManager.getInstance().getLooper(1);
        moduleHandler = new ModuleHandler(moduleLooper);

        Logger.debug("YSDK_RealName", "RealNameModule init end");
    }

    @Override
    protected void selfCheck() {
        RealNameSelfCheck.check();
    }

    /**
     * 注册实名
     *
     * @param request
     */
    public void registerRealName(RegisterRealNameRequest request) {
        // Runs on the looper-1 handler and stamps the stored identity onto the caller's request
        // object itself. Fields the caller set for openId, platform or userId are overwritten.
        Logger.debug("YSDK_RealName", "registerRealNameAsync");

        RegisterCallback registerCallback = new RegisterCallback();
        registerCallback.request = request;
        registerCallback.request.openId = openId;
        registerCallback.request.platform = loginPlatform;
        registerCallback.request.userId = userId;
        // The dispatcher later invokes registerCallback.onResponse with the server reply, which
        // continues in RegisterCallback.
        RegisterRealNameTask task = new RegisterRealNameTask(request, registerCallback);
        RequestDispatcher.getInstance().send(task);
    }

    /**
     * 通知登录模块，实名注册结果
     *
     * @param ret
     */
    public void notifyLoginModule(final BaseRet ret) {
        Logger.debug("YSDK_RealName", "notifyRegisterRealNameToLoginModule");
        // A null result is ignored without logging; a non-null one goes to loginListener on the
        // looper-1 thread.
        if (ret != null) {
            Logger.debug("YSDK_RealName", ret.toString());
            if (loginListener != null) {
                Logger.debug("YSDK_RealName", "mMaoYangRealNameInnerListener OnRegisterRealNameNotify");
                loginListener.onResult(ret);
            } else {
                Logger.error("YSDK_RealName", "mMaoYangRealNameInnerListener is null");
            }
        }
    }

    /**
     * 显示实名注册页
     */
    public void showRegisterPage() {
        // The switch defaults to false when absent. When it reads true, no page is shown and the
        // login callback gets success (ret 0, flag 0) straight away.
        boolean isSkipRealName = Config.isSwitchEnabled("YSDK_REAL_NAME_SWITCH", false);
        Logger.debug("YSDK_RealName", "isSkipRealName:" + isSkipRealName);
        if (isSkipRealName) {
            BaseRet ret = new BaseRet();
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "app skip real name auth ";
            notifyRegisterResult(ret);
            return;
        }
        try {
            Intent intent = new Intent();
            // Both calls use the Activity that YsdkManager currently holds as the launching
            // context.
            intent.setClass(YsdkManager.getInstance().getActivity(), RegisterRealNameActivity.class);
            YsdkManager.getInstance().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Logger.debug("YSDK_RealName", e.toString());
            VerificationManager.reportMissingActivity();
            BaseRet ret = new BaseRet();
            ret.ret = 1;
            ret.flag = 3101;
            ret.msg = "ActivityNotFoundException e " + e.toString();
            notifyRegisterResult(ret);
        }
    }

    @Override
    public ePlatform getLoginPlatform() {
        // Before showRegisterPage has stored a platform, callers get ePlatform.None instead of
        // null.
        if (loginPlatform != null) {
            return loginPlatform;
        } else {
            Logger.debug("YSDK_RealName", "mLoginPlatForm  is null");
            return ePlatform.None;
        }
    }

    @Override
    public String getNickname() {
        // Empty and null nicknames both come back as "", so callers never receive null.
        if (!StringUtils.isEmpty(nickName)) {
            return nickName;
        } else {
            Logger.debug("YSDK_RealName", "mNickName  is null");
            return "";
        }
    }

    /**
     * Delivery to the login callback is queued on the looper-1 handler, even when called from the
     * looper-0 thread during showRegisterPage.
     */
    @Override
    public void notifyRegisterResult(BaseRet ret) {
        Message msg = new Message();
        msg.what = ModuleHandler.NOTIFY_MAOYANG_LOGIN_MODULE;
        msg.obj = ret;
        moduleHandler.sendMessage(msg);
    }

    /**
     * 显示注册页，loginListener接收登录模块能处理的回调
     *
     * @param platform      当前登录平台
     * @param openId        openId
     * @param nickName      昵称
     * @param loginListener 登录模块能处理的回调
     */
    @Override
    public void showRegisterPage(ePlatform platform, String openId, String userId, String nickName,
                                 RealNameCallback loginListener) {
        Logger.debug("YSDK_RealName", "platform:" + platform);
        Logger.debug("YSDK_RealName", "openid:" + openId);
        Logger.debug("YSDK_RealName", "nickName:" + nickName);
        // These assignments happen on the caller's thread, before the page is opened
        // asynchronously. A later registration reads whatever values the most recent call left.
        this.loginPlatform = platform;
        this.openId = openId;
        this.userId = userId;
        this.nickName = nickName;
        this.loginListener = loginListener;

        Message msg = new Message();
        msg.what = UiHandler.SHOW_REGIST_PAGE_ASYNC;
        uiHandler.sendMessage(msg);
    }

    /**
     * 注册实名，uiReigestListener 接收注册结果回调
     *
     * @param request 实名注册信息
     * @param uiReigestListener           注册结果回调
     */
    @Override
    public void registerRealName(RegisterRealNameRequest request, RealNameCallback uiReigestListener) {
        Logger.debug("YSDK_RealName", "registerRealName");
        this.uiListener = uiReigestListener;
        // A null request sends no message, so the newly stored listener never hears back for this
        // call.
        if (request != null) {
            Message msg = new Message();
            msg.what = ModuleHandler.REGISTERMODULE_REAL_NAME;
            msg.obj = request;
            moduleHandler.sendMessage(msg);
        }
    }

    /**
     * 实名注册结果回调
     *
     * @param ret 注册结果
     */
    private void notifyUiListener(final BaseRet ret) {
        Logger.debug("YSDK_RealName", "notifyRegisterResultToUiAsync");
        // Runs on the looper-0 thread, so the page's listener is called on that thread.
        if (ret != null) {
            Logger.debug("YSDK_RealName", ret.toString());
            if (uiListener != null) {
                Logger.debug("YSDK_RealName", "mUiRealNameInnerListener OnRegisterRealNameNotify");
                uiListener.onResult(ret);
            } else {
                Logger.error("YSDK_RealName", "mUiRealNameInnerListener is null");
            }
        }
    }

    private void sendRegisterResultToUi(final BaseRet ret) {
        Message msg = new Message();
        msg.what = UiHandler.NOTIFY_UI_REAL_NAME_RESULT;
        msg.obj = ret;
        uiHandler.sendMessage(msg);
    }

    /**
     * Links one dispatched request to its reply. The request field is kept for reference, but the
     * reply handling reads only the response.
     */
    private class RegisterCallback implements ResponseCallback {

        protected RegisterRealNameRequest request = null;

        public void onRegisterResult(RegisterRealNameResponse response) {
            Logger.debug(response.toString());
            // When no UI listener is registered, the reply is dropped after logging instead of
            // being queued.
            if (uiListener != null) {
                BaseRet ret = new BaseRet();
                // Turns the server code into a binary ret and keeps the raw code as flag. For
                // example, retCode 0 gives ret 0 and flag 0, while retCode 7 gives ret 1 and flag
                // 7.
                ret.ret = (response.retCode == 0) ? 0 : 1;
                ret.flag = response.retCode;
                ret.msg = response.msg;
                sendRegisterResultToUi(ret);
            } else {
                Logger.error("mUiRealNameInnerListener is null");
            }
        }

        @Override
        public void onResponse(Object obj) {
            // Assumes the dispatcher always hands back a RegisterRealNameResponse; any other type
            // throws ClassCastException here.
            final RegisterRealNameResponse response = (RegisterRealNameResponse) obj;
            onRegisterResult(response);
        }
    }

    /**
     * Message codes 1 and 3 belong to this handler, and 2 and 4 belong to ModuleHandler. Any code
     * posted to the wrong handler falls into its default case and is silently ignored.
     */
    private class UiHandler extends Handler {
        public static final int NOTIFY_UI_REAL_NAME_RESULT = 3;
        public static final int SHOW_REGIST_PAGE_ASYNC = 1;

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_UI_REAL_NAME_RESULT: {
                    if (msg.obj instanceof BaseRet) {
                        Logger.debug("YSDK_RealName", "notifyRegisterResultToUiAsync");
                        BaseRet ret = (BaseRet) msg.obj;
                        notifyUiListener(ret);
                    } else {
                        Logger.error("YSDK_RealName", "notifyRegisterResultToUiAsync is bad");
                    }
                    break;
                }
                // Calls the no-argument showRegisterPage, so the switch check and activity launch
                // run on the looper-0 thread.
                case SHOW_REGIST_PAGE_ASYNC: {
                    Logger.debug("YSDK_RealName", "showRegisterPageAsync");
                    showRegisterPage();
                    break;
                }
                default:
                    break;
            }
        }
    }

    private class ModuleHandler extends Handler {
        public static final int REGISTERMODULE_REAL_NAME = 2;
        public static final int NOTIFY_MAOYANG_LOGIN_MODULE = 4;

        public ModuleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Payloads that are not a RegisterRealNameRequest are logged and dropped, and no
                // result reaches any listener.
                case REGISTERMODULE_REAL_NAME: {
                    if (msg.obj instanceof RegisterRealNameRequest) {
                        Logger.debug("YSDK_RealName", "registerRealNameAsync");
                        RegisterRealNameRequest request = (RegisterRealNameRequest) msg.obj;
                        registerRealName(request);
                    } else {
                        Logger.error("YSDK_RealName",
                                "RegisterRealNameRequestPara is bad , not instanceof RegisterRealNameRequestPara");
                    }
                    break;
                }
                // Final hop of the login-side path; results come from notifyRegisterResult,
                // whether posted by the page-opening logic or by outside callers.
                case NOTIFY_MAOYANG_LOGIN_MODULE: {
                    if (msg.obj instanceof BaseRet) {
                        Logger.debug("YSDK_RealName", "notifyRegisterRealNameToLoginModuleAsync");
                        BaseRet ret = (BaseRet) msg.obj;
                        notifyLoginModule(ret);
                    } else {
                        Logger.error("YSDK_RealName", "notifyRegisterRealNameToLoginModuleAsync is bad");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
