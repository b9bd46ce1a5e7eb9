/*
 * Acts as the SDK's central lifecycle hub: a lazily created singleton driven by the host
 * activity's callbacks. The first onCreate runs one-time setup in a fixed order: config, app ids,
 * debug settings, version checks, channel, remote config, modules, cloud settings, init statistics
 * and core start. It records the time of each stage, and later onCreate calls skip this block.
 * Pause, resume, stop, restart and destroy are forwarded to the user, icon, browser and
 * duration-task modules and keep the activity field current. Getters expose the stored config and
 * delegate channel data to ChannelManager.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.framework.common.ScreenOrientation;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.framework.hotfix.FixInfo;
import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.framework.task.TaskRegistry;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.jni.YsdkNative;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.core.LibwareCore;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.cloud.CloudSettingApi;
import com.tencent.ysdk.module.core.CoreModule;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.launchgift.LaunchGiftHelper;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.stat.impl.SessionTracker;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.GameDurationModule;

import java.util.HashMap;
import java.util.Map;

/**
 * YSDK管理者，统筹管理YSDK
 */
public class YsdkManager {
    private static volatile YsdkManager instance = null;
    /**
     * This flag is kept apart from initialized because X5 setup sits outside the one-time block.
     * It still runs only once, and it is retried on the next onCreate if setup threw before the
     * flag was set.
     */
    private boolean tbsInitialized = false;
    private boolean initialized;
    private boolean testMode;
    private boolean debugEnabled;
    private boolean debuggable;
    /**
     * Holds the current activity. onCreate and onResume replace it, and onDestroy clears it only
     * when the same activity is destroyed, so it can be null.
     */
    private Activity activity;
    /**
     * Holds the application context, which is null until the first onCreate; isPlatformInstalled
     * and getPlatformVersion check for that.
     */
    private Context context;
    private String qqAppId;
    private String wxAppId;
    private String offerId;
    /**
     * Stays -1 until the first onCreate, then becomes 1 when YSDK_ANTIADDICTION_SWITCH is on and 0
     * otherwise.
     */
    private int antiAddictionSwitch;
    /**
     * Stores the last onPause time in seconds since the epoch, or 0 before any pause.
     */
    private long lastPauseTime;



    private YsdkManager() {
        initialized = false;
        testMode = false;
        debugEnabled = false;
        debuggable = false;
        activity = null;
        context = null;
        qqAppId = "";
        wxAppId = "";
        offerId = "";
        antiAddictionSwitch = -1;
        lastPauseTime = 0;
    }

    /**
     * 单例,线程安全
     */
    public static YsdkManager getInstance() {
        if (instance == null) {
            synchronized (YsdkManager.class) {
                if (instance == null) {
                    instance = new YsdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载调试配置信息
     */
    private void loadDebugConfig() {
        String urlStr = Config.readConfig("YSDK_URL", "");

        // Test mode turns on only when YSDK_URL contains "test" anywhere, so a value such as
        // "mytest" also enables it. An empty value leaves all debug state unchanged.
        if (!StringUtils.isEmpty(urlStr) && urlStr.contains("test")) {
            Config.printAllConfig();

            testMode = true;
            com.tencent.ysdk.framework.verification.VerificationManager.setTestUrl(urlStr);

            // 调试开关未打开时，读取YSDK_DEBUG配置
            if (!debugEnabled) {
                debugEnabled = Config.isSwitchEnabled("YSDK_DEBUG", false);
            }
        }
    }

    public Looper getLooper(int id) {
        return TaskExecutor.getInstance().getLooper(id);
    }

    @SuppressWarnings("unused")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug("YSDK_DOCTOR", "onActivityResult");
        UserApi.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public void onCreate(Activity activity) {
        Logger.debug("YSDK_DOCTOR", "onCreate start");

        // The activity is stored before setup because ChannelManager opens its asset file through
        // getActivity().
        this.activity = activity;
        Logger.debug("YSDK", this.activity.toString());

        this.context = activity.getApplicationContext();
        if (!this.initialized) {
            Map<String, String> testData = new HashMap<>();
            // init_time_1 is the gap since HotfixManager.startTime. Each later init_time_N
            // measures one stage; for example, init_time_3 covers channel reading, and init_time_7
            // spans the whole time from startTime.
            long appStartTime = HotfixManager.startTime;
            long startTime=System.currentTimeMillis();
            testData.put("init_time_1",String.valueOf(startTime-appStartTime));
            // 判断是否可调试
            this.debuggable = (this.context.getApplicationInfo().flags & 2) != 0;

            // 初始化Config
            Config.init();

            // 读取配置信息
            this.qqAppId = Config.readConfig("QQ_APP_ID", "");
            this.wxAppId = Config.readConfig("WX_APP_ID", "");
            this.offerId = Config.readConfig("OFFER_ID", "");

            this.antiAddictionSwitch = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;

            // 加载调试配置信息
            loadDebugConfig();

            //首先输出版本信息
            Logger.debug("YSDK", "YSDK Origion Version:"+ HotfixManager.getPatchVersion());
            Logger.debug("YSDK", "YSDK Origion Tag:"+HotfixManager.getPatchTag());
            Logger.debug("YSDK", "YSDK Version:"+getYSDKVersion());
            Logger.debug("YSDK", "YSDK TAG:"+ getYSDKTag());
            Logger.debug("YSDK", "YSDK SO:"+ YsdkNative.getVersion());
            com.tencent.ysdk.framework.verification.VerificationManager.verifyVersion();
            long verifyFlag=System.currentTimeMillis();
            testData.put("init_time_2",String.valueOf(verifyFlag-startTime));
            // 初始化渠道
            ChannelManager.getInstance().initChannel(activity);
            long channelFlag=System.currentTimeMillis();
            testData.put("init_time_3",String.valueOf(channelFlag-verifyFlag));
            ConfigManager.getInstance().load();
            long netFlag=System.currentTimeMillis();
            testData.put("init_time_4",String.valueOf(netFlag-channelFlag));
            ModuleManager.getInstance().init(activity);
            ModuleManager.getInstance().start();
            long moduleFlag=System.currentTimeMillis();
            testData.put("init_time_5",String.valueOf(moduleFlag-netFlag));
            // 拉取云控制信息
            CloudSettingApi.pullCloudSettings(0);
            // The flag is set only after every stage finishes. If any stage throws, it stays false
            // and the next onCreate repeats the whole setup.
            this.initialized = true;

            testData.put("init_time_6",String.valueOf(System.currentTimeMillis()-moduleFlag));
            testData.put("init_time_7",String.valueOf(System.currentTimeMillis()-HotfixManager.startTime));
            //发送Init的数据
            UserLoginRet ret = UserApi.getInstance().getLoginRecord();
            StatReporter.reportEvent("YSDK_System_Init", 0, ret.msg, ret.platform,
                    ret.open_id, testData, HotfixManager.startTime, true);
            StatReporter.reportEvent("YSDK_System_Fix",HotfixManager.getInstance().getPatchState(), "fix result",
                    ret.platform, ret.open_id, HotfixManager.getInstance().getLoadResults(), HotfixManager.startTime, true);
            LibwareCore.init();

            CoreModule.getInstance().start();

            if (this.activity != null) {
                SessionTracker.startTracking(this.activity);
            }
        } else {
            Logger.debug("YSDK", "YSDK has been initialized:");
        }

        // The duration task is registered on every onCreate, not only the first, which pairs with
        // the unregister in onStop and the register in onRestart.
        TaskRegistry.getInstance().register(new GameDurationModule());

        // 调试模式下额外开启校验
        if(isDebugEnabled()){
            com.tencent.ysdk.framework.verification.VerificationManager.enableDebug();
        }
        com.tencent.ysdk.framework.verification.VerificationManager.verify();

        try {
            if(!tbsInitialized) {
                // 初始化TBS X5内核
                Map<String, Object> map = new HashMap<>();
                map.put("use_private_classloader", true);
                QbSdk.initTbsSettings(map);
                QbSdk.initX5Environment(activity, new TbsInitCallback(this));
                tbsInitialized = true;
                Logger.debug("YSDK_DOCTOR", "TBS X5 init");
            }
        }catch (Exception e){
            Logger.debug("TBS init err");
        }
        Log.d("YSDK", "onCreate end");
    }

    public void handleIntent(Intent intent) {
        Logger.debug("YSDK_DOCTOR", "handleIntent");
        //保存礼包信息
        LaunchGiftHelper.handleLaunchIntent(intent);
        // Replacing the activity's intent makes later getIntent calls on it return this intent.
        activity.setIntent(intent);

        // ShareApi consumes a WX callback intent; only other intents reach UserApi.
        if (!ShareApi.getInstance().checkWXCallBack(intent)) {
            UserApi.getInstance().handleIntent(intent);
        }
    }

    /**
     * 检查某个平台是否已安装（微信，QQ, 应用宝）
     * @param pf 平台
     */
    public boolean isPlatformInstalled(ePlatform pf) {
        Context context = getContext();
        if(context == null) {
            return false;
        }
        String packageName;
        // Each supported platform maps to one app package, and any other platform gives false.
        if (pf == ePlatform.WX) {
            packageName = "com.tencent.mm";
        } else if (pf == ePlatform.QQ) {
            packageName = "com.tencent.mobileqq";
        } else if (pf == ePlatform.MyApp) {
            packageName = "com.tencent.android.qqdownloader";
        } else {
            return false;
        }
        return ApkUtils.isInstalled(context, packageName);

    }

    public boolean isChannelValid(String channelId) {
        return ChannelManager.getInstance().checkChannel(channelId);
    }

    /**
     * 获取YSDK当前的版本号
     * @return YSDK版本号
     */
    public String getYSDKVersion(){
        // FixInfo's version is preferred; an empty value is logged and replaced by HotfixManager's
        // patch version.
        String ysdkversion = FixInfo.getYSDKVersion();
        if (StringUtils.isEmpty(ysdkversion)) {
            Logger.error("YSDK", "YSDK VERSION IS BAD");
            ysdkversion = HotfixManager.getPatchVersion();
        }
        return ysdkversion;
    }

    /**
     * 获取第三方平台的当前版本号
     * @param pf 第三方平台
     * @return 第三方平台的当前版本号，context为空或平台不支持时返回""
     */
    public String getPlatformVersion(ePlatform pf) {
        Context context = getContext();
        if(context == null) {
            return "";
        }
        String packageName;
        // This uses the same platform-to-package mapping as isPlatformInstalled; a null context or
        // an unsupported platform gives "".
        if (pf == ePlatform.WX) {
            packageName = "com.tencent.mm";
        } else if (pf == ePlatform.QQ) {
            packageName = "com.tencent.mobileqq";
        } else if (pf == ePlatform.MyApp) {
            packageName = "com.tencent.android.qqdownloader";
        } else {
            return "";
        }
        return ApkUtils.getVersionName(context, packageName);

    }

    @SuppressWarnings("unused")
    public void onPause(Activity activity) {
        Logger.debug("YSDK_DOCTOR", "onPause:" + activity.toString());
        // The time is stored in whole seconds, unlike the millisecond timings taken in onCreate.
        lastPauseTime = System.currentTimeMillis() / 1000;

        UserApi.getInstance().onPause(activity);
        IconApi.getInstance().onPause(activity);

        BrowserLauncher.onPause();
    }

    /**
     * 获取YSDK当前的版本号的标签
     * @return YSDK版本号的标签
     */
    public String getYSDKTag(){
        String ysdkversionTag=FixInfo.getYSDKTag();
        if (StringUtils.isEmpty(ysdkversionTag)) {
            Logger.error("YSDK", "YSDK TAG IS BAD");
            // Falls back to this build's own tag.
            ysdkversionTag = HotfixManager.getPatchTag();
        }
        return ysdkversionTag;
    }

    @SuppressWarnings("unused")
    public void onStop(Activity activity){
        Logger.debug("YSDK_DOCTOR", "onStop:" + activity.toString());
        // The task is removed by the name "YSDKDuration", and onRestart registers a fresh
        // GameDurationModule.
        TaskRegistry.getInstance().unregister("YSDKDuration");
    }

    @SuppressWarnings("unused")
    public void onRestart(Activity activity){
        Logger.debug("YSDK_DOCTOR", "onRestart:" + activity.toString());
        TaskRegistry.getInstance().register(new GameDurationModule());
    }

    public boolean isTestMode() {
        return testMode;
    }

    @SuppressWarnings("unused")
    public void onResume(Activity activity) {
        Logger.debug("YSDK_DOCTOR", "onResume:" + activity.toString());
        //更新activity为当前的Activity
        this.activity = activity;
        UserApi.getInstance().onResume(activity);
        IconApi.getInstance().onResume(activity);

        BrowserLauncher.onResume();
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @SuppressWarnings("unused")
    public void onDestroy(Activity activity) {
        Logger.debug("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
        // A destroyed activity that is no longer the stored one leaves the newer reference in
        // place.
        if (getActivity() != null) {
            if ( getActivity().equals(activity)) {
                this.activity = null;
            }
        }

        IconApi.getInstance().onDestroy(activity);
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * These channel values stay at their defaults until onCreate has called initChannel.
     */
    public String getChannelId() {
        return ChannelManager.getInstance().getChannelId();
    }

    public int getChannelIndex() {
        return ChannelManager.getInstance().getChannelIndex();
    }

    public String getChannelTag() {
        return ChannelManager.getInstance().getChannelTag();
    }

    public ScreenOrientation getScreenOrientation() {
        return ChannelManager.getInstance().getScreenOrientation();
    }

    public String getOfferId() {
        return offerId;
    }

    /**
     * A value of -1 means onCreate has not read the switch yet.
     */
    public int getAntiAddictionSwitch() {
        return antiAddictionSwitch;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }
}
