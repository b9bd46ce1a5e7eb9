/*
 * Signs a user in through WeChat and turns the reply into a UserLoginRet. login() checks that
 * WeChat is installed and sends an auth request. WeChat's answer comes back later as an intent,
 * which handleIntent passes to the WeChat API. onAuth then maps the reply's error code to a
 * failure, or posts the one-time code to /auth/wx_code_login and builds access and refresh tokens
 * from the server's JSON for notifyLogin. The constructor builds and registers a single IWXAPI,
 * and login, handleIntent and getPlatformObject all use that instance.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.util.JsonData;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.PlatformUserModule;
import com.tencent.ysdk.module.user.impl.UserRequest;

/**
 * Login with WeChat: WeChat answers the sign-in with a code through the app's intent, and the
 * SDK's server turns the code into the user's tokens.
 */
public class WXUserModule extends PlatformUserModule {
    /**
     * Built and registered once per module; the same instance sends the auth request and decodes
     * WeChat's reply.
     */
    private final IWXAPI api;

    public WXUserModule() {
        super(ePlatform.WX);
        api = WXAPIFactory.createWXAPI(YsdkManager.getInstance().getContext(), YsdkManager.getInstance().getWxAppId(), true);
        api.registerApp(YsdkManager.getInstance().getWxAppId());
    }

    @Override
    protected int sessionTokenType() {
        return UserToken.TYPE_WX_ACCESS;
    }

    @Override
    public void login() {
        // Fails fast without sending anything, so the listener hears WX_NotInstall at once.
        if (!api.isWXAppInstalled()) {
            notifyLogin(failure(eFlag.WX_NotInstall, "WeChat is not installed"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is "ysdk_" plus the millisecond clock, so each request carries a distinct
        // value.
        req.state = "ysdk_" + System.currentTimeMillis();
        // When sendReq returns true, login reports nothing itself; the result arrives later
        // through handleIntent and onAuth.
        if (!api.sendReq(req)) {
            notifyLogin(failure(eFlag.WX_LoginFail, "WeChat did not take the request"));
        }
    }

    /** WeChat's sign-in answer comes through the intent; any other intent may be a wake-up. */
    @Override
    public WakeupRet handleIntent(Intent intent) {
        // A one-element array lets the anonymous handler set a flag this method can read. It is
        // read right after api.handleIntent returns, so only an onResp made during that call
        // counts.
        final boolean[] handled = {false};
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only auth responses are claimed; any other response leaves the flag false and
                // the intent goes to the base class.
                if (resp instanceof SendAuth.Resp) {
                    handled[0] = true;
                    onAuth((SendAuth.Resp) resp);
                }
            }
        });
        // Null means the intent was a sign-in answer; otherwise the base class treats it as a
        // possible wake-up.
        return handled[0] ? null : super.handleIntent(intent);
    }

    private void onAuth(SendAuth.Resp resp) {
        // Cancel and deny are tested before the generic non-OK branch, which would otherwise
        // report them as WX_LoginFail with errStr.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            notifyLogin(failure(eFlag.WX_UserCancel, "user cancelled"));
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            notifyLogin(failure(eFlag.WX_UserDeny, "user denied"));
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            notifyLogin(failure(eFlag.WX_LoginFail, resp.errStr));
            return;
        }
        // The one-time code is URL-encoded into the request body; the server exchanges it for the
        // user's tokens and answers in onResponse.
        RequestDispatcher.getInstance().send(new UserRequest("/auth/wx_code_login", "code=" + UrlUtils.encode(resp.code),
                ePlatform.WX, "", new ResponseCallback<UserRequest.Response>() {
                    @Override
                    public void onResponse(UserRequest.Response response) {
                        // A nonzero ret or a missing JSON body both end as WX_LoginFail carrying
                        // the server's msg.
                        if (response.ret != 0 || response.json == null) {
                            notifyLogin(failure(eFlag.WX_LoginFail, response.msg));
                            return;
                        }
                        JsonData json = response.json;
                        // Token expiries are absolute times in seconds: now plus a lifetime.
                        long now = System.currentTimeMillis() / 1000;
                        UserLoginRet ret = new UserLoginRet();
                        ret.ret = 0;
                        ret.flag = eFlag.Succ;
                        ret.msg = "success";
                        ret.platform = ePlatform.PLATFORM_ID_WX;
                        ret.open_id = json.optString("openid");
                        ret.pf = json.optString("pf");
                        ret.pf_key = json.optString("pfkey");
                        // The access token's lifetime comes from expires_in, defaulting to 7200.
                        // For example, now = 1000 with no expires_in gives 8200.
                        ret.token.add(new UserToken(UserToken.TYPE_WX_ACCESS, json.optString("access_token"),
                                now + json.optLong("expires_in", 7200)));
                        // The refresh token always gets a fixed 30 days (2592000 s) from now,
                        // regardless of what the server sends.
                        ret.token.add(new UserToken(UserToken.TYPE_WX_REFRESH, json.optString("refresh_token"), now + 30L * 24 * 3600));
                        ret.setRegChannel(json.optString("reg_channel"));
                        // The user type is 2 when the server leaves it out.
                        ret.setUserType(json.optInt("user_type", 2));
                        ret.setLoginType(LOGIN_TYPE_USER);
                        notifyLogin(ret);
                    }
                }));
    }

    @Override
    public void logout() {
    }

    @Override
    public Object getPlatformObject() {
        // Hands out the registered IWXAPI so callers can reach WeChat directly.
        return api;
    }
}
