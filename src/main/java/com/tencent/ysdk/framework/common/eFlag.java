/*
 * Plain int status codes grouped by numeric range: 0 for success, -1 for an unknown error, the
 * 1000s for QQ, the 2000s for WeChat, 3000 for guest login, the 3100s for login, 3201 for
 * relation, the 3300s for wakeup, the 4000s for pay and the 5000s for sandbox pay. All values are
 * distinct, so a code names exactly one case and can be compared with ==. Every code except Succ
 * and Error carries a YSDKDescription annotation giving its meaning and suggested handling.
 * GUEST_LoginFail sits at 3000, just below the login range that starts at 3100.
 */
package com.tencent.ysdk.framework.common;

import com.tencent.ysdk.framework.verification.YSDKDescription;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;

/**
 * 错误码定义
 */
public class eFlag {

    /**
     * 操作成功
     */
    public static final int Succ = 0;

    /**
     * 未知的错误
     */
    public static final int Error = -1;

    /**
     * Login相关错误 3100-3200
     */
    /**
     * 本地票据不可用 引导用户重新授权
     */
    @YSDKDescription("本地票据不可用 引导用户重新授权")
    public static final int Login_TokenInvalid = 3100;

    /**
     * 用户账号没有实名认证  引导用户重新授权并认证权限
     */
    @YSDKDescription("用户账号没有实名认证 引导用户重新授权并认证权")
    public static final int Login_NotRegisterRealName = 3101;

    /**
     * YSDK 自动登录中 无需关注,可以按照成功处理
     */
    @YSDKDescription("YSDK 自动登录中 无需关注,可以按照成功处理")
    public static final int Login_CheckingToken = 3102;

    /**
     * 用户需要实名认证，游戏方取消超时验证逻辑，无需通知用户
     */
    @YSDKDescription("用户需要实名认证，游戏方取消超时验证逻辑，无需通知用户")
    public static final int Login_NeedRegisterRealName = 3103;

    /**
     * YSDK 免登录信息校验失败 
     */
    @YSDKDescription("YSDK 免登录信息校验失败 ")
    public static final int Login_Free_Login_Auth_Failed = 3104;

    /**
     * 用户退出登录
     */
    @YSDKDescription("用户退出登录")
    public static final int Login_User_Logout = 3105;

    /**
     * Relation相关错误 3200-3300

     */
    /**
     * 没有查询到信息 再次调用接口重试
     */
    @YSDKDescription("没有查询到信息 再次调用接口重试")
    public static final int Relation_RelationNoPerson = 3201;

    /**
     * Pay相关错误 4000-4100
     */
    /**
     * 用户取消支付 引导用户重试
     */
    @YSDKDescription("用户取消支付 引导用户重试")
    public static final int Pay_User_Cancle = 4001;

    /**
     * 支付参数错误  检查参数以后.引导用户重试
     */
    @YSDKDescription("支付参数错误  检查参数以后.引导用户重试")
    public static final int Pay_Param_Error = 4002;

    /**
     * QQ相关错误 1000-2000
     */
    //手Q返回用户取消 引导用户重新授权或者分享
    @YSDKDescription("手Q返回用户取消 引导用户重新授权或者分享")
    public static final int QQ_UserCancel = 1001;
    //手Q返回登陆失败 引导用户重新授权
    @YSDKDescription("手Q返回登陆失败 引导用户重新授权")
    public static final int QQ_LoginFail = 1002;
    //手Q提示登录时网路异常 引导用户检查网络后重试
    @YSDKDescription("手Q提示登录时网路异常 引导用户检查网络后重试")
    public static final int QQ_NetworkErr = 1003;
    //用户手机没有安装手Q 引导用户安装手Q后重试
    @YSDKDescription("用户手机没有安装手Q 引导用户安装手Q后重试")
    public static final int QQ_NotInstall = 1004;
    //用户手机手Q版本太低 引导用户升级手Q后重试
    @YSDKDescription("用户手机手Q版本太低 引导用户升级手Q后重试")
    public static final int QQ_NotSupportApi = 1005;

    /**
     * WX相关错误 2000-3000
     */
    //用户手机没有安装微信 引导用户安装微信后重试
    @YSDKDescription("用户手机没有安装微信 引导用户安装微信后重试")
    public static final int WX_NotInstall = 2000;
    //用户手机微信版本太低 引导用户升级微信后重试
    @YSDKDescription("用户手机微信版本太低 引导用户升级微信后重试")
    public static final int WX_NotSupportApi = 2001;
    //用户取消授权 引导用户重新授权或者分享
    @YSDKDescription("用户取消授权 引导用户重新授权或者分享")
    public static final int WX_UserCancel = 2002;
    //用户拒绝授权 引导用户重新授权
    @YSDKDescription("用户拒绝授权 引导用户重新授权")
    public static final int WX_UserDeny = 2003;
    //微信返回登陆失败 引导用户重新授权
    @YSDKDescription("微信返回登陆失败 引导用户重新授权")
    public static final int WX_LoginFail = 2004;

    /**
     * GUEST 相关错误 3000-
     */
    @YSDKSupportVersion("1.2.3")
    @YSDKDescription("单机账号登录失败 引导用户再次尝试")
    public static final int GUEST_LoginFail = 3000;

    /**
     * WAKEUP 相关错误 3300-3400
     */
    @YSDKDescription("应用被拉起时无登陆态 显示登录按钮,引导用户授权")
    public static final int Wakeup_NeedUserLogin = 3301;
    /**
     * Interim wakeup code meaning login is still running; the final outcome arrives later through
     * the login notification, so callers should not treat this as a failure.
     */
    @YSDKDescription("YSDK自动登录中 游戏无需关注（登陆结束结果会通过LoginNotify回调）")
    public static final int Wakeup_YSDKLogining = 3302;
    /**
     * Raised when the app is woken with an account that differs from the current one; the game has
     * to let the user choose which account to enter.
     */
    @YSDKDescription("拉起游戏时存在异账号 游戏需要弹框让用户选择登入游戏的账号")
    public static final int Wakeup_NeedUserSelectAccount = 3303;

    /**
     * 沙箱支付相关 5000-6000
     */
    @YSDKDescription("没有获取到应用宝登录态")
    public static final int Sandbox_User_No_Login = 5001;
    /**
     * Sandbox code for a login type that sandbox pay does not accept, as opposed to 5001, where no
     * login state was found at all.
     */
    @YSDKDescription("暂不支持的登录类型")
    public static final int Sandbox_User_No_Support = 5002;


}
