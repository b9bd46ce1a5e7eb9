/*
 * Makes a guest login result whose open id, pf key and pay token are MD5 values derived from the
 * QQ app id and the device id, so the same app and device always give the same open id.
 */
package com.tencent.ysdk.module.user.impl.guest;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.eFlag;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.impl.PlatformUserModule;

/** Login as a guest: the device's own account for the game, with a pay token made from it. */
public class GuestLoginManager extends PlatformUserModule {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile GuestLoginManager instance;

    private GuestLoginManager() {
        super(ePlatform.Guest);
    }

    public static GuestLoginManager getInstance() {
        if (instance == null) {
            synchronized (GuestLoginManager.class) {
                if (instance == null) {
                    instance = new GuestLoginManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected int sessionTokenType() {
        // The guest record holds only a pay token, so its expiry decides whether the stored record
        // logs in again.
        return UserToken.TYPE_QQ_PAY;
    }

    @Override
    public void login() {
        String deviceId = DeviceIdUtils.getDeviceId(YsdkManager.getInstance().getContext());
        // An empty device id fails with GUEST_LoginFail, since the open id would then depend on
        // the app id alone.
        if (deviceId.length() == 0) {
            notifyLogin(failure(eFlag.GUEST_LoginFail, "no device id"));
            return;
        }
        String appId = YsdkManager.getInstance().getQqAppId();
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = eFlag.Succ;
        ret.msg = "success";
        ret.platform = ePlatform.PLATFORM_ID_GUEST;
        ret.open_id = "G_" + Md5Util.getStringMd5(appId + ":" + deviceId).toUpperCase();
        ret.pf = ePlatform.PF_STR_GUEST;
        ret.pf_key = Md5Util.getStringMd5("pfkey:" + ret.open_id);
        // Thirty days in seconds: 30 × 24 × 3600 = 2,592,000 added to now.
        long expiration = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        // The expiry is part of the hashed value, so each login gives a new pay token while the
        // open id stays the same.
        ret.token.add(new UserToken(UserToken.TYPE_QQ_PAY, Md5Util.getStringMd5("guest:" + ret.open_id + ":" + expiration), expiration));
        ret.setLoginType(LOGIN_TYPE_GUEST);
        notifyLogin(ret);
    }

    /** The guest's login record, whose pay token sandbox pay sends. */
    public UserLoginRet getLoginInfo() {
        return getLoginRecord();
    }

    @Override
    public void logout() {
    }
}
