/*
 * Logs in through the QQ SDK's login screen and turns its callback into a UserLoginRet with access
 * and pay tokens, or into a failure with QQ_LoginFail or QQ_UserCancel.
 */
package com.tencent.ysdk.module.user.impl.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.impl.PlatformUserModule;

import org.json.JSONObject;

/** Login with QQ through the QQ SDK. */
public class QQUserModule extends PlatformUserModule {
    private final Tencent tencent;

    public QQUserModule() {
        super(ePlatform.QQ);
        // The SDK instance is made once per module from the QQ app id and context, and logout and
        // getPlatformObject use this same one.
        tencent = Tencent.createInstance(YsdkManager.getInstance().getQqAppId(), YsdkManager.getInstance().getContext());
    }

    @Override
    protected int sessionTokenType() {
        return UserToken.TYPE_QQ_ACCESS;
    }

    @Override
    public void login() {
        tencent.login(YsdkManager.getInstance().getActivity(), "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = (JSONObject) response;
                    // expires_in is relative, so it is added to now in seconds; a missing value
                    // gives 0, an expiry of now, so the record soon fails tokenAlive.
                    long expiration = System.currentTimeMillis() / 1000 + json.optLong("expires_in", 0);
                    UserLoginRet ret = new UserLoginRet();
                    ret.ret = 0;
                    ret.flag = eFlag.Succ;
                    ret.msg = "success";
                    ret.platform = ePlatform.PLATFORM_ID_QQ;
                    // getString throws when openid or access_token is missing, and a response that
                    // is not a JSONObject throws on the cast; both land in the catch as
                    // QQ_LoginFail.
                    ret.open_id = json.getString("openid");
                    ret.pf = json.optString("pf");
                    ret.pf_key = json.optString("pfkey");
                    ret.token.add(new UserToken(UserToken.TYPE_QQ_ACCESS, json.getString("access_token"), expiration));
                    // A missing pay token is stored with an empty value.
                    ret.token.add(new UserToken(UserToken.TYPE_QQ_PAY, json.optString("pay_token"), expiration));
                    ret.setLoginType(LOGIN_TYPE_USER);
                    notifyLogin(ret);
                } catch (Exception e) {
                    notifyLogin(failure(eFlag.QQ_LoginFail, "bad login answer: " + e.getMessage()));
                }
            }

            @Override
            public void onError(UiError error) {
                notifyLogin(failure(eFlag.QQ_LoginFail, error.errorMessage));
            }

            @Override
            public void onCancel() {
                notifyLogin(failure(eFlag.QQ_UserCancel, "user cancelled"));
            }
        });
    }

    @Override
    public void logout() {
        tencent.logout(YsdkManager.getInstance().getContext());
    }

    @Override
    public Object getPlatformObject() {
        return tencent;
    }
}
