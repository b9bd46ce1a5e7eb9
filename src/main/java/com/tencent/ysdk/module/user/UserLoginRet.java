/*
 * Holds one login's outcome: identity fields, pf values and a list of typed tokens, with getters
 * that look a token up by type and return an empty string when it is absent. copyFrom is what the
 * copy constructor uses, and it copies tokens one by one, so the two results never share a token
 * object.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Vector;

/** A login result, and the login record kept for the signed-in user. */
public class UserLoginRet extends BaseRet {
    public int platform = ePlatform.PLATFORM_ID_NONE;
    public String open_id = "";
    public String user_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<UserToken> token = new Vector<UserToken>();
    private int loginType;
    private int userType;
    private String regChannel = "";

    public UserLoginRet() {
    }

    public UserLoginRet(UserLoginRet other) {
        copyFrom(other);
    }

    /** Takes every field of other, errorCode included, with copies of its tokens. */
    public void copyFrom(UserLoginRet other) {
        // Skipping self matters: copying onto itself would clear token and then walk the now empty
        // list, dropping every token.
        if (other != null && other != this) {
            copy(other);
            errorCode = other.errorCode;
            platform = other.platform;
            open_id = other.open_id;
            user_id = other.user_id;
            nick_name = other.nick_name;
            pf = other.pf;
            pf_key = other.pf_key;
            loginType = other.loginType;
            userType = other.userType;
            regChannel = other.regChannel;
            token.clear();
            for (UserToken t : other.token) {
                token.add(new UserToken(t.type, t.value, t.expiration));
            }
        }
    }

    /**
     * Returns the first token of that type, or null when none matches, so any later duplicate of a
     * type is never seen.
     */
    public UserToken getTokenByType(int type) {
        for (UserToken t : token) {
            if (t.type == type) {
                return t;
            }
        }
        return null;
    }

    private String tokenValue(int type) {
        UserToken t = getTokenByType(type);
        return t == null ? "" : t.value;
    }

    public String getAccessToken() {
        // WeChat logins read the WeChat access token; every other platform, guest included, reads
        // the QQ access token.
        return platform == ePlatform.PLATFORM_ID_WX ? tokenValue(UserToken.TYPE_WX_ACCESS) : tokenValue(UserToken.TYPE_QQ_ACCESS);
    }

    public String getPayToken() {
        return tokenValue(UserToken.TYPE_QQ_PAY);
    }

    public String getRefreshToken() {
        return tokenValue(UserToken.TYPE_WX_REFRESH);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /** 1 for a user's first login on this device, 2 for a returning user. */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRegChannel() {
        return regChannel;
    }

    public void setRegChannel(String regChannel) {
        // A null channel is kept as an empty string.
        this.regChannel = regChannel == null ? "" : regChannel;
    }

    @Override
    public String toString() {
        // Tokens, pf_key and nick_name are left out.
        return super.toString() + "platform : " + platform + "\nopen_id : " + open_id + "\npf : " + pf + "\n";
    }
}
