/*
 * Applies the server's anti-addiction rules to sign-ins and to play time. Each successful sign-in,
 * seen through the listener set in init, asks /hope/judgeLogin for limits and turns the answer
 * into numbered messages for the handler. createWebView opens a limit's page, and closing that
 * page can release a pending visitor guide. setGameStart registers a duration task, and that
 * task's JudgeTimingListener stores the returned context and posts time-limit instructions;
 * setGameBackground, resetGameStartFromBackground and setGameEnd remove or restore the task.
 * judgeContext is shared by both paths and starts over only when a different user signs in, and
 * nothing is requested unless the switch is 1.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.content.Context;
import android.os.Message;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.task.TaskRegistry;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.WebWindow;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.AntiAddiction.impl.login.LoginAntiAddictHolder;
import com.tencent.ysdk.module.AntiAddiction.impl.login.LoginJudgeModel;
import com.tencent.ysdk.module.AntiAddiction.impl.login.SingleInstructionModel;
import com.tencent.ysdk.module.AntiAddiction.impl.login.VisitorLoginModel;
import com.tencent.ysdk.module.AntiAddiction.impl.params.ReportExecuteParams;
import com.tencent.ysdk.module.AntiAddiction.impl.request.ReportExecuteRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.response.JudgeTimingResponse;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.module.realName.RealNameApi;
import com.tencent.ysdk.module.realName.RealNameCallback;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.UserRequest;

import java.util.HashMap;
import java.util.List;

/**
 * Anti-addiction: after each sign-in the server's login limits (instructions, or a visitor's
 * window and guide page), and while the game runs its play time, sent every few minutes and
 * answered with time-limit instructions. Both reach the game's AntiAddictListener.
 */
public class AntiAddictModule extends BaseModule {
    private static final String TAG = "YSDK_AntiAddiction";
    /**
     * The registry name that setGameStart checks and that setGameEnd and setGameBackground
     * unregister; registering passes the task itself.
     */
    private static final String DURATION_TASK = "YSDKGameDuration";
    public static boolean sLogEnable;

    /**
     * Set through setAntiAddictListener; it is package-private, so classes in this package can
     * read it.
     */
    AntiAddictListener limitListener;
    AntiRegisterWindowCloseListener windowListener;
    /**
     * Built in init; every post goes through it, so init must run before anything is posted.
     */
    private AntiAddictMessageHandler handler;
    /**
     * The holder built from the latest successful login answer; pendingGuide may point to it.
     */
    private LoginAntiAddictHolder loginHolder;
    /**
     * Stored by createWebView and told first when registerRealName runs; each new window replaces
     * it.
     */
    private WebWindow.LoginRequestListener pageLoginListener;
    /**
     * The last context the server returned, sent back in judgeLogin's query. Login answers for a
     * new user and play-time answers both overwrite it.
     */
    private String judgeContext = "";
    /** The user whose play time judgeContext carries. */
    private String judgeUser = "";
    /** The user whose play time the running duration task counts. */
    private String durationUser = "";
    /** The visitor guide, shown once the visitor window has closed. */
    private LoginAntiAddictHolder pendingGuide;
    /**
     * Set by setGameStart and cleared by setGameEnd. Backgrounding leaves it set, so
     * resetGameStartFromBackground knows to restart counting.
     */
    private boolean gameStarted;
    /**
     * Whether the last successful sign-in was on the guest platform. It goes into judgeLogin's
     * query, the guide decision and each new duration task.
     */
    private boolean visitor;

    /** Takes the play-time answers: the context for the next report, and any instruction to show. */
    public class JudgeTimingListener implements ResponseCallback<JudgeTimingResponse> {
        /** The context of the last answer, which the next report carries. */
        public String getContext() {
            return judgeContext;
        }

        @Override
        public void onResponse(JudgeTimingResponse response) {
            // A failed answer leaves judgeContext and the instructions untouched, so the next
            // report sends the earlier context.
            if (response.ret != 0) {
                Logger.warn(TAG, "judge timing failed: " + response.msg);
                return;
            }
            // A missing context keeps the old one rather than clearing it.
            if (response.context != null) {
                judgeContext = response.context;
            }
            if (response.instructions != null) {
                for (Object item : response.instructions) {
                    // Items are cast unchecked, and each becomes its own what-3 message in list
                    // order, tagged with the response's traceId.
                    SingleInstructionModel single = (SingleInstructionModel) item;
                    post(3, new AntiAddictRet(single.type, single.title, single.msg, single.url, single.modal,
                            single.ruleFamily, response.traceId, single.ruleName));
                }
            }
        }
    }

    /** What a login limit asks of the sign-in: log in, log in as visitor, register, run an instruction. */
    private final LoginAntiAddictCallBack loginCallBack = new LoginAntiAddictCallBack() {
        @Override
        public void onExecuteInstruction(AntiAddictRet ret) {
            // Reports with the current time, which reportExecute cuts to whole seconds.
            reportExecute(ret, System.currentTimeMillis());
        }

        @Override
        public void onRegisterRealName() {
            UserLoginRet record = UserApi.getInstance().getLoginRecord();
            // The register page takes its platform, ids and nickname from the stored login record.
            RealNameApi.getInstance().showRegisterPage(ePlatform.getEnum(record.platform), record.open_id, record.user_id,
                    record.nick_name, new RealNameCallback() {
                        @Override
                        public void onResult(BaseRet ret) {
                            // Only a result of 0 signs the user in again through autoLogin; any
                            // other result leaves the login as it is.
                            if (ret.ret == 0) {
                                UserApi.getInstance().autoLogin();
                            }
                        }
                    });
        }

        @Override
        public void onRequestLogin(int redirectVisitorType) {
            // Only the WX platform id picks WX; every other value, guest included, falls to QQ.
            UserApi.getInstance().login(redirectVisitorType == ePlatform.PLATFORM_ID_WX ? ePlatform.WX : ePlatform.QQ);
        }

        @Override
        public void onVisitorLogin() {
            UserApi.getInstance().login(ePlatform.Guest);
        }
    };

    public AntiAddictModule() {
        // Matches the key ModuleManager stores this module under, which AntiAddictionApi looks up.
        name = "antiAddiction";
    }

    @Override
    public void init() {
        super.init();
        handler = new AntiAddictMessageHandler(this, YsdkManager.getInstance().getLooper(0));
        // Only successful sign-ins reach judgeLogin; failed ones are ignored.
        UserApi.setUserInnerLoginListener(new UserInnerLoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                if (ret.flag == eFlag.Succ) {
                    // Set before judgeLogin, which reads it for the query and for the
                    // visitor-guide decision.
                    visitor = ret.platform == ePlatform.PLATFORM_ID_GUEST;
                    // Example: user A then user B resets judgeContext for B, but A signing in
                    // twice keeps A's context. The first sign-in counts as new, because judgeUser
                    // starts empty.
                    boolean newUser = !ret.open_id.equals(judgeUser);
                    if (newUser) {
                        judgeUser = ret.open_id;
                        judgeContext = "";
                    }
                    judgeLogin(ret, newUser);
                }
            }
        });
    }

    private boolean enabled() {
        // Only a switch value of exactly 1 counts as on.
        return YsdkManager.getInstance().getAntiAddictionSwitch() == 1;
    }

    /**
     * Codes this class sends: 1 a page-opening login limit, 2 another login limit, 3 a play-time
     * instruction, 4 a login answer without limits, 5 page closed, 6 visitor guide.
     */
    private void post(int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /** Asks the server for the login's limits and hands them to the handler. */
    private void judgeLogin(UserLoginRet ret, final boolean newUser) {
        // With the switch off no request is sent, so loginHolder and pendingGuide keep their old
        // values.
        if (!enabled()) {
            return;
        }
        // Example: a visitor whose saved context is x1 sends visitor=1&context=x1; the context is
        // URL-encoded.
        String query = "visitor=" + (visitor ? 1 : 0) + "&context=" + UrlUtils.encode(judgeContext);
        RequestDispatcher.getInstance().send(new UserRequest("/hope/judgeLogin", query, ePlatform.getEnum(ret.platform),
                ret.open_id, new ResponseCallback<UserRequest.Response>() {
                    @Override
                    public void onResponse(UserRequest.Response response) {
                        // A failed or empty answer posts nothing and changes no field.
                        if (response.ret != 0 || response.json == null) {
                            Logger.warn(TAG, "judge login failed: " + response.msg);
                            return;
                        }
                        VisitorLoginModel model = new VisitorLoginModel(response.json);
                        LoginJudgeModel judge = model.loginJudge;
                        // The same user's context stays: its timing answers may already be newer.
                        if (newUser) {
                            // The new user's context comes from the login answer, or is empty when
                            // the answer has none.
                            judgeContext = judge != null && judge.context != null ? judge.context : "";
                        }
                        // Carries no limit of its own; message 4 and the visitor guide pass this
                        // holder on.
                        loginHolder = new LoginAntiAddictHolder(null, model, loginCallBack);
                        // Limits apply only when the judgment exists, its ret is not -1 and it has
                        // an instruction list. An empty list still counts as limits, so nothing is
                        // posted at all.
                        boolean limits = judge != null && judge.ret != -1 && judge.instructions != null;
                        // A guide waits for a page to close, and only for a visitor with no limits
                        // and a confirm URL. Any other answer drops a guide left pending by an
                        // earlier sign-in.
                        pendingGuide = visitor && !limits && model.visitorLoginConfirmUrl != null ? loginHolder : null;
                        if (limits) {
                            // An instruction with a page opens it; any other is a login limit for the game.
                            for (Object item : judge.instructions) {
                                SingleInstructionModel single = (SingleInstructionModel) item;
                                AntiAddictRet limit = new AntiAddictRet(single.type, single.title, single.msg, single.url,
                                        single.modal, single.ruleFamily, judge.traceId, single.ruleName);
                                if (single.type == AntiAddictRet.TYPE_OPEN_URL) {
                                    // Each page limit gets its own holder wrapping that limit, not
                                    // the shared loginHolder.
                                    post(1, new LoginAntiAddictHolder(limit, model, loginCallBack));
                                } else {
                                    post(2, limit);
                                }
                            }
                            // Returning here skips message 4, so with limits only the instructions
                            // are posted.
                            return;
                        }
                        post(4, loginHolder);
                    }
                }));
    }

    /** Opens a limit's page; a login the page asks for goes to the listener. */
    void createWebView(Context context, String url, HashMap<String, String> params, WebWindow.LoginRequestListener listener) {
        // Kept so registerRealName can notify the page that asked for a login.
        pageLoginListener = listener;
        WebWindow window = BrowserLauncher.create(2, YsdkManager.getInstance().getActivity(), 0, 0);
        window.setOnCloseListener(new WebWindow.OnCloseListener() {
            @Override
            public void onClose() {
                // Every close posts 5. The guide follows once and is then cleared, so later closes
                // post only 5.
                post(5, null);
                if (pendingGuide != null) {
                    post(6, pendingGuide);
                    pendingGuide = null;
                }
            }
        });
        window.open(url, params, params);
    }

    public void reportExecute(AntiAddictRet ret, long executeTimeMs) {
        // Platform and open id come from the current login record, not from the limit.
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        ReportExecuteParams params = new ReportExecuteParams();
        params.platform = ePlatform.getEnum(record.platform);
        params.openId = record.open_id;
        params.ruleName = ret.getTraceRuleName();
        params.instrTraceId = ret.getTraceId();
        // Milliseconds become whole seconds in an int: 90,500 ms gives 90.
        params.execTime = (int) (executeTimeMs / 1000);
        RequestDispatcher.getInstance().send(new ReportExecuteRequest(params));
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        limitListener = listener;
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowListener = listener;
    }

    /** Starts counting play time, while the switch is on and a user is signed in. */
    public boolean setGameStart() {
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        // Returns false and starts nothing when the switch is off or the last login did not
        // succeed.
        if (!enabled() || record.flag != eFlag.Succ) {
            return false;
        }
        // A repeat sign-in of the same user keeps the running task, and the time it has not yet sent.
        if (record.open_id.equals(durationUser) && TaskRegistry.getInstance().isRegistered(DURATION_TASK)) {
            return true;
        }
        // A first or different user gets a fresh task with a new listener and the current visitor
        // flag.
        gameStarted = true;
        durationUser = record.open_id;
        TaskRegistry.getInstance().register(new AntiAddictDurationTask(new JudgeTimingListener(), visitor));
        return true;
    }

    public boolean setGameEnd() {
        // Reports whether counting had been started, and unregisters the task either way.
        boolean wasStarted = gameStarted;
        gameStarted = false;
        TaskRegistry.getInstance().unregister(DURATION_TASK);
        return wasStarted;
    }

    public void setGameBackground() {
        // Removes only the task; gameStarted and durationUser stay, so counting can resume later.
        TaskRegistry.getInstance().unregister(DURATION_TASK);
    }

    public void resetGameStartFromBackground() {
        // Only a game started and not yet ended gets a new task.
        if (gameStarted) {
            TaskRegistry.getInstance().register(new AntiAddictDurationTask(new JudgeTimingListener(), visitor));
        }
    }

    /** The page's visitor-login button. */
    public void visitorLogin() {
        // Same as a limit that asks for a visitor login: signs in on the guest platform.
        loginCallBack.onVisitorLogin();
    }

    /** The page's real-name button. */
    public void registerRealName() {
        // The page's listener hears first; the register page still opens when no page was ever
        // created.
        if (pageLoginListener != null) {
            pageLoginListener.onLoginRequest();
        }
        loginCallBack.onRegisterRealName();
    }

    public boolean isVisitor() {
        // A stale guest flag does not count once the login record no longer shows success.
        return visitor && UserApi.getInstance().getLoginRecord().flag == eFlag.Succ;
    }
}
