/*
 * Static entry point for a downloaded module. The first getInstance call builds the shared
 * HadesModule, which fetches or loads the module, and the static accessors then read through it.
 * checkEnv probes the native library. startSCFPSDK starts the SCInterface device SDK once, with
 * SCFPCallback taking the token result and OaidCallback the device id.
 */
package com.tencent.ysdk.module.hades;

import android.app.Activity;
import android.content.Context;

import com.tencent.safecloud.device.SCInterface;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.module.hades.loader.HadesModule;

import java.util.Map;

/**
 * hades能力入口
 */
public final class HadesApi {

    /**
     * Set before any SDK call runs, so later calls return early even if startup throws.
     */
    private static boolean isSCFPSDKinited;
    /**
     * hades模块
     */
    private static HadesModule module = null;
    private static HadesApi instance;


    /**
     * Assigns the static module, so getActivity, getApplicationContext and irt need getInstance to
     * have run first.
     */
    private HadesApi(String hadesUrl, String hadesName, String hadesKey) {
        module = new HadesModule(hadesUrl, hadesName, hadesKey);
    }

    /**
     * 检查libhades_lib.so是否可以加载
     */
    public static final void checkEnv() {
        try {
            System.loadLibrary("hades_lib");
        } catch (Throwable e) {
            Logger.error("YSDK_DOCTOR", "so文件加载异常，缺少libhades_lib.so文件");
            // A toast must be shown on the main thread, so it is posted rather than shown here.
            TaskExecutor.getInstance().postToMainThread(new SoLoadErrorToast());
        }
    }

    public static final Activity getActivity() {
        return module.getActivity();
    }

    public static final Context getApplicationContext() {
        return module.getContext();
    }

    /**
     * Only the first call's url, name and key are used; later calls return the same instance
     * whatever they pass.
     */
    public static final synchronized HadesApi getInstance(String hadesUrl,
                                                                String hadesName, String hadesKey) {
        if (instance == null) {
            instance = new HadesApi(hadesUrl, hadesName, hadesKey);
        }

        return instance;
    }

    public static final void irt(String skipUrl) {
        ExternalLauncher.openWebPage(module.getActivity(), skipUrl, 2);
    }

    public static final void reportHadesEvent(String event_id, int error, String msg,
                                              Map param) {
        HadesModule.report(event_id, error, msg, param);
    }

    /**
     * 启动SCFP sdk，只启动一次
     */
    public static final void startSCFPSDK() {
        if (isSCFPSDKinited) {
            return;
        }

        isSCFPSDKinited = true;
        SCInterface scInterface = SCInterface.instance;

        scInterface.startWithAppId(YsdkManager.getInstance().getContext(), "YYB2sAQkbK3lbg9a");
        scInterface.setLogEnable(false);
        scInterface.setServerUrl("https://dp.finsec.qq.com/f1");
        // SCFPCallback gets the token result: it logs the token on success, or may toast the error
        // code in debuggable builds.
        scInterface.generatorToken(YsdkManager.getInstance().getContext(), new SCFPCallback(scInterface));
        try {
            // OaidCallback receives the device id; an exception here is only printed, so startup
            // still completes.
            scInterface.getDeviceId(YsdkManager.getInstance().getContext(), new OaidCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
