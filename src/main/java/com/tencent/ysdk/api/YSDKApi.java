/*
 * A facade that forwards SDK calls to YSDKInnerApi. Each public method except the empty
 * isDifferentActivity looks up that class by its fully qualified name, finds a static method with
 * the same name and exact parameter types, and invokes it with a null receiver. Any failure is
 * caught and its stack trace printed, and a fallback is returned: an empty string for String
 * results, false for boolean results, 0 for the int result, and nothing for void methods. onCreate
 * is the only method that also drives HotfixManager. It initializes the manager first, and if the
 * inner onCreate throws, it marks the patch to be skipped next time.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.framework.verification.YSDKDeletedVersion;
import com.tencent.ysdk.framework.verification.YSDKDeprecatedVersion;
import com.tencent.ysdk.framework.verification.YSDKDescription;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Holds no fields, so every call repeats the Class.forName and getMethod lookup without caching. A
 * missing or renamed inner class or method only shows up at runtime as a printed exception, never
 * as a compile error.
 */
public final class YSDKApi {
    @YSDKSupportVersion("1.0.0")
    public static void onCreate(Activity activity) {
        try {
            // The patch manager's init runs with the application context before the inner onCreate. It must stay ahead
            // of the reflective call, because the failure branch below relies on it having run.
            HotfixManager.getInstance().init(activity.getApplicationContext());
            // A null activity throws a NullPointerException from getApplicationContext before this
            // lookup runs. The generic catch below handles it, and the skip flag stays unset.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("onCreate", Activity.class)
                    .invoke(null, activity);
        } catch (InvocationTargetException e) {
            // Only an exception thrown inside the inner onCreate arrives wrapped in
            // InvocationTargetException. Lookup failures such as ClassNotFoundException or
            // NoSuchMethodException go to the generic catch and do not set the flag. This catch
            // must come before catch (Exception), or the compiler rejects it as unreachable.
            HotfixManager.getInstance().setSkipPatchNextTime(true);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @YSDKSupportVersion("1.0.0")
    public static void onResume(Activity activity) {
        try {
            // getMethod matches parameter types exactly, so the inner onResume must declare an
            // Activity parameter; a supertype or subtype would not match.
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("onResume", Activity.class)
                    .invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Like the other lifecycle forwards, errors are swallowed here, so the caller's Activity
     * callback carries on even when the inner class cannot be reached.
     */
    @YSDKSupportVersion("1.0.0")
    public static void onPause(Activity activity) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("onPause", Activity.class)
                    .invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Forwards onStop the same way; it has no hotfix handling of its own.
     */
    @YSDKSupportVersion("1.0.0")
    public static void onStop(Activity activity) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("onStop", Activity.class)
                    .invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Forwards onDestroy; the activity reference is passed through unchanged.
     */
    @YSDKSupportVersion("1.0.0")
    public static void onDestroy(Activity activity) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("onDestroy", Activity.class)
                    .invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Forwards onRestart; the lookup is repeated on every call, like the other forwards.
     */
    @YSDKSupportVersion("1.0.0")
    public static void onRestart(Activity activity) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("onRestart", Activity.class)
                    .invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The body is empty, so calling this has no effect and nothing is forwarded to the inner
     * class.
     */
    @Deprecated
    @YSDKDeprecatedVersion("1.2.0")
    @YSDKDeletedVersion("1.2.3")
    @YSDKDescription("该接口YSDK自1.2.3版本开始启用,游戏需要自行实现重复activity的判断")
    public static void isDifferentActivity(Activity activity) {
    }
    
    /**
     * The int arguments are boxed into Integer for invoke, which unboxes them again to match the
     * int.class parameters. A null data intent is passed through as null.
     */
    @YSDKSupportVersion("1.0.0")
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("onActivityResult", int.class, int.class, Intent.class)
                    .invoke(null, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Forwards the chosen platform as is; a null type reaches the inner login unchanged.
     */
    @YSDKSupportVersion("1.0.0")
    public static void login(ePlatform type) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("login", ePlatform.class)
                    .invoke(null, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The whole purchase request travels as one PayBuyGoodsPara object, so the lookup needs only
     * two parameter types.
     */
    @YSDKSupportVersion("1.3.1")
    public static void buyGoods(PayBuyGoodsPara buyGoodsPara, PayListener listener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("buyGoods", PayBuyGoodsPara.class, PayListener.class)
                    .invoke(null, buyGoodsPara, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The inner overload takes six parameters, while this one takes five. A literal false fills
     * the third, boolean slot, so callers of this form cannot set that flag.
     */
    @YSDKSupportVersion("1.2.3")
    public static void buyGoods(String openId, String payToken, byte[] sig,
                                String tokenUrl, PayListener listener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("buyGoods", String.class, String.class, boolean.class, byte[].class,
                            String.class, PayListener.class)
                    .invoke(null, openId, payToken, false, sig, tokenUrl, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The arguments are reordered for the inner method: isCanChange moves from first place here to
     * fifth there. For example, (true, token, item, pid, sig, url, uid, l) is invoked as (token,
     * item, pid, sig, true, url, uid, l). Any change to either order must keep getMethod and
     * invoke in step.
     */
    @YSDKSupportVersion("1.2.4")
    public static void buyGoods(boolean isCanChange, String payToken, PayItem item,
                                String productId, byte[] sig, String tokenUrl, String outAppUserId, PayListener listener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("buyGoods", String.class, PayItem.class, String.class, byte[].class,
                            boolean.class, String.class, String.class, PayListener.class)
                    .invoke(null, payToken, item, productId, sig, isCanChange, tokenUrl, outAppUserId, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The arguments are forwarded in the same order they are declared here. serialNumber takes the
     * String slot just before the listener.
     */
    @YSDKSupportVersion("1.1.0")
    public static void recharge(String openId, String payToken, boolean isCanChange, byte[] sig,
                                String serialNumber, PayListener listener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("recharge", String.class, String.class, boolean.class, byte[].class,
                            String.class, PayListener.class)
                    .invoke(null, openId, payToken, isCanChange, sig, serialNumber, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The lookup names the wrapper Boolean.class, so it matches only an inner method declaring a
     * Boolean parameter. The primitive isCanChange is boxed by invoke. Any failure yields an empty
     * product id.
     */
    @YSDKSupportVersion("1.3.1")
    public static String getPayProductId(boolean isCanChange, PayItem item, String payToken, String productId) {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getPayProductId", Boolean.class, PayItem.class, String.class, String.class)
                    .invoke(null, isCanChange, item, payToken, productId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Although it is annotated as deleted, this still forwards, and it resolves to the
     * single-parameter inner queryUserInfo.
     */
    @Deprecated
    @YSDKDeletedVersion("1.2.4")
    public static void queryUserInfo(ePlatform type) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("queryUserInfo", ePlatform.class)
                    .invoke(null, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Selects the two-parameter inner overload; the listener is passed through, including when it
     * is null.
     */
    @YSDKSupportVersion("1.2.4")
    public static void queryUserInfo(ePlatform loginType, UserRelationListener listener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("queryUserInfo", ePlatform.class, UserRelationListener.class)
                    .invoke(null, loginType, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * getMethod with no parameter types selects the zero-argument method. The null receiver is
     * accepted because the target is static.
     */
    @YSDKSupportVersion("1.0.0")
    public static void logout() {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("logout")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The (boolean) cast unboxes the returned Boolean. A null return throws a NullPointerException
     * and a non-Boolean return throws a ClassCastException. Both are caught and give false.
     */
    @YSDKSupportVersion("1.0.0")
    public static boolean switchUser(boolean oauth) {
        try {
            return (boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("switchUser", boolean.class)
                    .invoke(null, oauth);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    @YSDKSupportVersion("1.0.0")
    public static void handleIntent(Intent intent) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("handleIntent", Intent.class)
                    .invoke(null, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * False means either not installed or that forwarding failed; the caller cannot tell these
     * apart.
     */
    @YSDKSupportVersion("1.0.0")
    public static boolean isPlatformInstalled(ePlatform type) {
        try {
            return (boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("isPlatformInstalled", ePlatform.class)
                    .invoke(null, type);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * The lookup uses HashMap.class, so the inner method must declare HashMap itself, not Map.
     * Passing another Map type is ruled out by this method's signature.
     */
    @YSDKSupportVersion("1.0.0")
    public static void reportEvent(String eventName, HashMap<String, String> eventInfo,
                                   boolean isRealTime) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("reportEvent", String.class, HashMap.class, boolean.class)
                    .invoke(null, eventName, eventInfo, isRealTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * An empty string is returned only on an exception. If the inner method returns null, the
     * (String) cast passes null through to the caller.
     */
    @YSDKSupportVersion("1.0.0")
    public static String getVersion() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getVersion")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Same fallback as getVersion: an empty string on failure, and a null inner result passes
     * through.
     */
    @YSDKSupportVersion("1.0.0")
    public static String getChannelId() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getChannelId")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Looks up getRegisterChannelId, a separate inner method from getChannelId, with the same
     * empty-string fallback.
     */
    @YSDKSupportVersion("1.0.0")
    public static String getRegisterChannelId() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getRegisterChannelId")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Takes the platform argument, unlike the other string getters, and returns an empty string on
     * any failure.
     */
    @YSDKSupportVersion("1.0.0")
    public static String getPlatformAppVersion(ePlatform type) {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getPlatformAppVersion", ePlatform.class)
                    .invoke(null, type);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Zero-argument lookup; a failure yields an empty string.
     */
    @YSDKSupportVersion("1.0.0")
    public static String getPf() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getPf")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Zero-argument lookup like getPf; a failure yields an empty string.
     */
    @YSDKSupportVersion("1.0.0")
    public static String getPfKey() {
        try {
            return (String) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getPfKey")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Forwards the capturer object as is; the caller keeps its own reference to it.
     */
    @YSDKSupportVersion("1.3.7")
    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setScreenCapturer", IScreenImageCapturer.class)
                    .invoke(null, capturer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The (int) cast unboxes an Integer. On any failure, including a null or non-Integer result, 0
     * is returned, so 0 is also the failure value.
     */
    @YSDKSupportVersion("1.0.0")
    public static int getLoginRecord(UserLoginRet ret) {
        try {
            return (int) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("getLoginRecord", UserLoginRet.class)
                    .invoke(null, ret);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Only forwards the listener; this class keeps no copy, so a failed call leaves no listener
     * registered through this path.
     */
    @YSDKSupportVersion("1.0.0")
    public static void setUserListener(UserListener listener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setUserListener", UserListener.class)
                    .invoke(null, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Forwards like setUserListener; a lookup failure only prints the exception.
     */
    @YSDKSupportVersion("1.0.0")
    public static void setBuglyListener(BuglyListener listener) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setBuglyListener", BuglyListener.class)
                    .invoke(null, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    ///用户上报自己的游戏角色信息
    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName, long roleLevel, long roleCreateTimeSec, long roleLevelUpTimeSec, HashMap<String, String> extraInfo) {
        // The eight parameter types in getMethod must match the inner declaration in count, order
        // and type. The three long values are boxed by invoke and unboxed for the long.class
        // slots.
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("reportGameRoleInfo", String.class, String.class, String.class, String.class, long.class, long.class, long.class, HashMap.class)
                    .invoke(null, serverId, serverName, roleId, roleName, roleLevel, roleCreateTimeSec, roleLevelUpTimeSec, extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //YSDK API To Anti-Addict
    
    /**
     * 设置是否开启防沉迷日志
     */
    public static void setAntiAddictLogEnable(boolean enable) {
        // The flag is forwarded as a primitive boolean; a failure leaves the inner logging state
        // untouched.
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setAntiAddictLogEnable", boolean.class)
                    .invoke(null, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置防沉迷请求结果的回调函数
     */
    public static void setAntiAddictListener(AntiAddictListener listener) {
        // Forwards the listener that receives anti-addiction results.
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setAntiAddictListener", AntiAddictListener.class)
                    .invoke(null, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置防沉迷认证窗口关闭回调函数
     */
    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        // The public name and the inner method name differ: the lookup uses
        // setRegisterWindowCloseListener. A rename on either side must keep this string in step.
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setRegisterWindowCloseListener", AntiRegisterWindowCloseListener.class)
                    .invoke(null, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the inner boolean result, or false when the lookup, the invoke or the unboxing
     * fails.
     */
    public static boolean setAntiAddictGameStart() {
        try {
            return (boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setAntiAddictGameStart")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Mirrors setAntiAddictGameStart, with the same false fallback.
     */
    public static boolean setAntiAddictGameEnd() {
        try {
            return (boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("setAntiAddictGameEnd")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * roleId is a primitive long here and in the lookup, so the inner method must declare long,
     * not Long.
     */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long roleId) {
        try {
            Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("reportAntiAddictExecute", AntiAddictRet.class, long.class)
                    .invoke(null, ret, roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * False is also returned on failure, so it cannot tell a failed call apart from a real false.
     */
    public static boolean isVisitorState() {
        try {
            return (boolean) Class.forName("com.tencent.ysdk.api.YSDKInnerApi")
                    .getMethod("isVisitorState")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
