package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.AntiAddiction.impl.AntiAddictModule;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.impl.PayModule;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.StatApi;
import com.tencent.ysdk.module.stat.StatDeviceInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.HashMap;

/**
 * The SDK's inner entry, which YSDKApi reaches by reflection: each method's name, static-ness and
 * parameter types are the ones YSDKApi looks up.
 */
public final class YSDKInnerApi {
    private static UserListener userListener;

    public static void onCreate(Activity activity) {
        YsdkManager.getInstance().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        YsdkManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        YsdkManager.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        YsdkManager.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        YsdkManager.getInstance().onDestroy(activity);
    }

    public static void onRestart(Activity activity) {
        YsdkManager.getInstance().onRestart(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YsdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void handleIntent(Intent intent) {
        YsdkManager.getInstance().handleIntent(intent);
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        return YsdkManager.getInstance().isPlatformInstalled(platform);
    }

    public static String getPlatformAppVersion(ePlatform platform) {
        return YsdkManager.getInstance().getPlatformVersion(platform);
    }

    public static String getVersion() {
        return YsdkManager.getInstance().getYSDKVersion();
    }

    public static String getChannelId() {
        return YsdkManager.getInstance().getChannelId();
    }

    public static String getRegisterChannelId() {
        return UserApi.getInstance().getRegisterChannelId();
    }

    public static String getPf() {
        return UserApi.getInstance().getPf();
    }

    public static String getPfKey() {
        return UserApi.getInstance().getPfKey();
    }

    public static void login(ePlatform platform) {
        UserApi.getInstance().login(platform);
    }

    public static void logout() {
        UserApi.getInstance().logout();
    }

    public static boolean switchUser(boolean useLaunchRecord) {
        return UserApi.getInstance().switchUser(useLaunchRecord);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
        UserApi.getInstance().setUserListener(listener);
    }

    /** Fills the record passed in with the current login and answers its platform. */
    public static int getLoginRecord(UserLoginRet ret) {
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        ret.copyFrom(record);
        return record.platform;
    }

    /** The answer goes to the game's UserListener. */
    public static void queryUserInfo(ePlatform platform) {
        queryUserInfo(platform, new UserRelationListener() {
            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                if (userListener != null) {
                    userListener.OnRelationNotify(ret);
                }
            }
        });
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserApi.getInstance().queryUserInfo(platform, listener);
    }

    private static PayModule pay() {
        return PayApi.getInstance().getPayInterfaceImp();
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt,
                                PayListener listener) {
        pay().recharge(zoneId, saveValue, isCanChange, resData, ysdkExt, listener);
    }

    public static void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        if (para.goods != null) {
            pay().buyGoods(para.zoneId, para.goods, para.productId, para.resData, para.isCanChange, para.midasExt,
                    para.ysdkExt, listener);
        } else {
            pay().buyGoods(para.zoneId, para.tokenUrl, para.isCanChange, para.resData, para.ysdkExt, listener);
        }
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, boolean isCanChange, byte[] resData, String ysdkExt,
                                PayListener listener) {
        pay().buyGoods(zoneId, goodsTokenUrl, isCanChange, resData, ysdkExt, listener);
    }

    public static void buyGoods(String zoneId, PayItem item, String appKey, byte[] resData, boolean isCanChange,
                                String midasExt, String ysdkExt, PayListener listener) {
        pay().buyGoods(zoneId, item, appKey, resData, isCanChange, midasExt, ysdkExt, listener);
    }

    public static String getPayProductId(Boolean isCanChange, PayItem item, String zoneId, String productId) {
        return pay().getPayProductId(isCanChange, item, zoneId, productId);
    }

    public static void reportEvent(String eventName, HashMap<String, String> eventInfo, boolean isRealTime) {
        StatApi.getInstance().reportEvent(eventName, StatDeviceInfo.buildDefaultParams(eventInfo), isRealTime);
    }

    /** The role's values and extra map go out as one event. */
    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long roleLevel, long roleCreateTimeSec, long roleLevelUpTimeSec,
                                          HashMap<String, String> extraInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (extraInfo != null) {
            params.putAll(extraInfo);
        }
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", String.valueOf(roleLevel));
        params.put("roleCreateTime", String.valueOf(roleCreateTimeSec));
        params.put("roleLevelUpTime", String.valueOf(roleLevelUpTimeSec));
        StatApi.getInstance().reportEvent("YSDK_Game_Role_Info", StatDeviceInfo.buildDefaultParams(params), true);
    }

    public static void setBuglyListener(BuglyListener listener) {
        BuglyApi.getInstance().setBuglyListener(listener);
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        ShareApi.getInstance().setScreenCapturer(capturer);
    }

    private static AntiAddictModule antiAddict() {
        return AntiAddictionApi.getInstance().getModule();
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        AntiAddictModule.sLogEnable = enable;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        if (antiAddict() != null) {
            antiAddict().setAntiAddictListener(listener);
        }
    }

    public static void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        if (antiAddict() != null) {
            antiAddict().setRegisterWindowCloseListener(listener);
        }
    }

    public static boolean setAntiAddictGameStart() {
        return antiAddict() != null && antiAddict().setGameStart();
    }

    public static boolean setAntiAddictGameEnd() {
        return antiAddict() != null && antiAddict().setGameEnd();
    }

    /** The game ran the instruction at executeTime (milliseconds). */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long executeTime) {
        if (antiAddict() != null) {
            antiAddict().reportExecute(ret, executeTime);
        }
    }

    public static boolean isVisitorState() {
        return antiAddict() != null && antiAddict().isVisitor();
    }
}
