/*
 * Lazily created singleton that forwards device-id and event calls to the module registered under
 * "stat", when that module implements EventReporter. The module is looked up only once, when the
 * instance is created. If no such module exists then, every forwarding call for the life of the
 * process is a no-op or returns a default. The static getters read device values directly and turn
 * failures into "" or "0".
 */
package com.tencent.ysdk.module.stat;

import android.os.Build;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

import java.util.Map;

/**
 * 数据上报接口类
 */
@YSDKSupportVersion("1.0.0")
public class StatApi {

    private EventReporter statInterfaceImp;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully set-up instance.
     */
    private static volatile StatApi instance;

    private StatApi() {
    }

    public static StatApi getInstance() {
        if (instance == null) {
            synchronized (StatApi.class) {
                if (instance == null) {
                    // Configured in a local variable before it is assigned to instance, so no
                    // thread can see the instance without its reporter.
                    StatApi api = new StatApi();
                    ModuleManager manager = ModuleManager.getInstance();
                    if (manager != null) {
                        BaseModule module = manager.getModule("stat");
                        if (module != null && module instanceof EventReporter) {
                            api.statInterfaceImp = (EventReporter) module;
                            Logger.info("YSDK_DOCTOR", "StatApi");
                        }
                    }
                    instance = api;
                }
            }
        }
        return instance;
    }

    /**
     * 获取qimei
     */
    public static String getQImei() {
        try {
            return DeviceIdUtils.getQImei();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取sn
     */
    public static String getSN() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获得应用宝的的当前安装状态
     */
    public static String getYYBInstallState() {
        try {
            // Gives "1" when ApkUtils.getYybApkInfo() returns non-null and "0" otherwise. Any
            // Throwable is reported and also gives "0".
            if (ApkUtils.getYybApkInfo() != null) {
                return String.valueOf(1);
            } else {
                return String.valueOf(0);
            }
        } catch (Throwable e) {
            StatReporter.reportError(null, e);
            return String.valueOf(0);
        }
    }

    /**
     * 获取imei
     */
    public String getIMEI() {
        String result = "";

        // Without a reporter module the result stays empty.
        if (statInterfaceImp != null) {
            result = statInterfaceImp.getDeviceId();
        }

        if (StringUtils.isEmpty(result)) {
            // 内部统一过滤null的情况,所以这里不返回null
            result = "";
        }

        return result;
    }

    public void reportEvent(String eventCode, Map detail, boolean shouldSend) {
        if (statInterfaceImp != null) {
            statInterfaceImp.reportEvent(eventCode, detail, shouldSend);
        }
    }

    public boolean reportEvent(String eventCode, boolean isSucceed,
                               long costTime, long failCode, Map pmap,
                               Map extraInfo, boolean shouldSend) {
        // Returns the reporter's result, or false when no reporter module was found.
        if (statInterfaceImp != null) {
            return statInterfaceImp.reportEventFull(eventCode, isSucceed,
                    costTime, failCode, pmap, extraInfo, shouldSend);
        }
        return false;
    }

}
