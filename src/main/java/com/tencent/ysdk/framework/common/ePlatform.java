/*
 * Account platforms a user can be logged in with. Each constant is built from an int id, and the
 * constructor expands that id into a platform name and a pf name. The two getEnum overloads map an
 * id or a pf name back to a constant, and both fall back to None for input they do not recognize.
 * The ids and both string tables are also public constants for use elsewhere.
 */
package com.tencent.ysdk.framework.common;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;

/**
 * 账户类型
 *
 */
public enum ePlatform {
    /**
     * 空
     */
    None(ePlatform.PLATFORM_ID_NONE),
    /**
     * 手Q的账号
     */
    QQ(ePlatform.PLATFORM_ID_QQ),
    /**
     * 微信的账号
     */
    WX(ePlatform.PLATFORM_ID_WX),
    /**
     * 空间的账号
     */
    QZone(ePlatform.PLATFORM_ID_QZONE),
    /**
     * 应用宝的账号
     */
    MyApp(ePlatform.PLATFORM_ID_MYAPP),
    /**
     * 手机QQ游览器
     */
    QQBrowser(ePlatform.PLATFORM_ID_QQBROWER),
    /**
     * 游戏3366登陆的账号
     */
    Game3366(ePlatform.PLATFORM_ID_3366),

    /**
     * 单机登陆的账号
     */
    @YSDKSupportVersion("1.2.3")
    Guest(ePlatform.PLATFORM_ID_GUEST),

    /**
     * 免登录账号
     */
    @YSDKSupportVersion("1.3.3")
    FreeLogin(ePlatform.PLATFORM_ID_FREE_LOGIN);


    /**
     * Set once by the constructor; the initial values of this field and the two strings are
     * overwritten for every constant.
     */
    private int value = 0;
    /*
     * 登陆平台的id
     */
    private String platformStr = "";
    /*
     * 登陆平台的id pf中使用 
     */
    private String pfStr = "";

    //账户类型的常量值
    public static final int PLATFORM_ID_NONE = 0;
    /**
     * These ids are compile-time constants, which lets the enum constants pass them to the
     * constructor and lets the switches use them as case labels before class initialization runs.
     */
    public static final int PLATFORM_ID_QQ = 1;
    public static final int PLATFORM_ID_WX = 2;
    public static final int PLATFORM_ID_QZONE = 3;
    public static final int PLATFORM_ID_MYAPP = 4;
    public static final int PLATFORM_ID_QQBROWER = 5;
    public static final int PLATFORM_ID_3366 = 6;
    public static final int PLATFORM_ID_GUEST = 7;
    public static final int PLATFORM_ID_FREE_LOGIN = 8;

    //账户类型的字符串常量
    public static final String PLATFORM_STR_NONE = "desktop";
    public static final String PLATFORM_STR_QQ = "qq";
    public static final String PLATFORM_STR_WX = "wx";
    public static final String PLATFORM_STR_QZONE = "qzone";
    public static final String PLATFORM_STR_MYAPP = "myapp";
    public static final String PLATFORM_STR_QQBROWSER = "qqbrowser";
    public static final String PLATFORM_STR_3366 = "3366";
    @YSDKSupportVersion("1.2.3")
    public static final String PLATFORM_STR_GUEST = "guest";
    @YSDKSupportVersion("1.3.3")
    public static final String PLATFORM_STR_FREE_LOGIN = "freelogin";
    public static final String PLATFORM_STR_QQHALL = "mobile";



    //在pf侧 账户类型的字符串常量
    public static final String PF_STR_NONE = "desktop_m";
    /**
     * Most pf names add an "_m" suffix to the platform name. The exceptions are WeChat, which uses
     * "wechat" rather than "wx", and guest and freelogin, whose pf names equal their platform
     * names.
     */
    public static final String PF_STR_QQ = "qq_m";
    public static final String PF_STR_WX = "wechat";
    public static final String PF_STR_QZONE = "qzone_m";
    public static final String PF_STR_MYAPP = "myapp_m";
    public static final String PF_STR_QQBROWSER = "qqbrowser_m";
    public static final String PF_STR_3366 = "3366_m";
    @YSDKSupportVersion("1.2.3")
    public static final String PF_STR_GUEST = "guest";
    @YSDKSupportVersion("1.3.3")
    public static final String PF_STR_FREE_LOGIN = "freelogin";
    public static final String PF_STR_QQHALL = "mobile";

    /**
     * 构造函数
     *
     * @param v 账户类型值
     */
    private ePlatform(int v) {
        // The raw id is kept in value, and the switch fills both strings. An id with no case falls
        // back to the None strings, "desktop" and "desktop_m".
        value = v;
        switch (v) {
            case PLATFORM_ID_NONE:
                platformStr = PLATFORM_STR_NONE;
                pfStr = PF_STR_NONE;
                break;
            case PLATFORM_ID_QQ:
                platformStr = PLATFORM_STR_QQ;
                pfStr = PF_STR_QQ;
                break;
            case PLATFORM_ID_WX:
                platformStr = PLATFORM_STR_WX;
                pfStr = PF_STR_WX;
                break;
            case PLATFORM_ID_QZONE:
                platformStr = PLATFORM_STR_QZONE;
                pfStr = PF_STR_QZONE;
                break;
            case PLATFORM_ID_MYAPP:
                platformStr = PLATFORM_STR_MYAPP;
                pfStr = PF_STR_MYAPP;
                break;
            case PLATFORM_ID_QQBROWER:
                platformStr = PLATFORM_STR_QQBROWSER;
                pfStr = PF_STR_QQBROWSER;
                break;
            case PLATFORM_ID_3366:
                platformStr = PLATFORM_STR_3366;
                pfStr = PF_STR_3366;
                break;
            case PLATFORM_ID_GUEST:
                platformStr = PLATFORM_STR_GUEST;
                pfStr = PF_STR_GUEST;
                break;
            case PLATFORM_ID_FREE_LOGIN:
                platformStr = PLATFORM_STR_FREE_LOGIN;
                pfStr = PF_STR_FREE_LOGIN;
                break;
            default:
                platformStr = PLATFORM_STR_NONE;
                pfStr = PF_STR_NONE;
                break;
        }
    }

    /**
     * 根据账户类型值 得到对应的账户类型的枚举
     *
     * @param value 账户类型值
     * @return 对应的账户类型的枚举
     */
    public static ePlatform getEnum(int value) {
        // Id 0 has no case of its own: it reaches default and returns None, just as an unknown id
        // does (getEnum(42) also gives None). The result is never null.
        ePlatform ret = null;
        switch (value) {
            case PLATFORM_ID_QQ:
                ret = QQ;
                break;
            case PLATFORM_ID_WX:
                ret = WX;
                break;
            case PLATFORM_ID_QZONE:
                ret = QZone;
                break;
            case PLATFORM_ID_MYAPP:
                ret = MyApp;
                break;
            case PLATFORM_ID_QQBROWER:
                ret = QQBrowser;
                break;
            case PLATFORM_ID_3366:
                ret = Game3366;
                break;
            case PLATFORM_ID_GUEST:
                ret = Guest;
                break;
            case PLATFORM_ID_FREE_LOGIN:
                ret = FreeLogin;
                break;

            default:
                ret = None;
                break;
        }
        return ret;
    }

    /**
     * 根据账户类型的字符串常量 得到对应的账户类型的枚举
     *
     * @param platformStr 账户类型
     * @return 对应的账户类型的枚举
     */
    public static ePlatform getEnum(String platformStr) {
        // Matching is exact and case-sensitive against pf names, not platform names:
        // getEnum("wechat") returns WX, but getEnum("wx") logs a warning and returns None. Input
        // that StringUtils.isEmpty rejects returns None without a warning.
        if (StringUtils.isEmpty(platformStr))
            return None;

        if (platformStr.equals(PF_STR_QQ))
            return QQ;

        if (platformStr.equals(PF_STR_WX))
            return WX;

        if (platformStr.equals(PF_STR_MYAPP))
            return MyApp;

        if (platformStr.equals(PF_STR_QZONE))
            return QZone;

        if (platformStr.equals(PF_STR_QQBROWSER))
            return QQBrowser;

        if (platformStr.equals(PF_STR_3366))
            return Game3366;

        if (platformStr.equals(PF_STR_GUEST))
            return Guest;

        if (platformStr.equals(PF_STR_FREE_LOGIN))
            return FreeLogin;

        // Reached by any unmatched non-empty string, including "desktop_m", which is None's own pf
        // name.
        Logger.warn("Bad platformStr:" + platformStr);

        return None;
    }

    /**
     * 得到账户类型字符串常量
     *
     * @return 对应的账户类型的字符串常量
     */
    public String pfStr() {
        // The pf name chosen by the constructor, for example "wechat" for WX.
        return pfStr;
    }

    /**
     * 得到平台类型的 字符串常量
     *
     * @return string 平台类型字符串常量
     */
    public String platformStr() {
        // The platform name chosen by the constructor, for example "wx" for WX or "desktop" for
        // None.
        return platformStr;
    }

    /**
     * 得到账户类型值
     *
     * @return 账户类型值
     */
    public int val() {
        // getEnum(val()) returns the same constant for every member, including None, because id 0
        // reaches the default case.
        return value;
    }
}
