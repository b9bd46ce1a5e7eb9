/*
 * Gives callers a process-wide entry point to the immersive icon module. getInstance creates the
 * single instance lazily with double-checked locking and binds it once to the module registered as
 * immersiveIcon, provided that module implements ImmersiveIconInterface. Every other method
 * forwards to that module, and becomes a no-op or returns an empty string when no module was
 * bound.
 */
package com.tencent.ysdk.module.immersiveicon;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

import java.util.HashMap;

/**
 * 沉浸式Icon
 */
@YSDKSupportVersion("1.3.2")
public class ImmersiveIconApi {

    /**
     * volatile makes a fully bound instance visible to threads that skip the lock.
     */
    private volatile static ImmersiveIconApi instance;

    protected ImmersiveIconInterface         immersiveIconInterface = null;

    private ImmersiveIconApi() {
    }

    public static ImmersiveIconApi getInstance() {
        String errorString = "";

        if (instance == null) {
            synchronized (ImmersiveIconApi.class) {
                if (instance == null) {
                    // The instance is bound in a local and published only afterwards, so no thread
                    // sees it before its module is set. Binding happens only on this first call,
                    // so a module registered later is not picked up.
                    ImmersiveIconApi api = new ImmersiveIconApi();
                    ModuleManager mModuleManager = ModuleManager.getInstance();
                    // With no ModuleManager the instance is still created, but unbound and without
                    // a log line.
                    if (mModuleManager != null) {
                        BaseModule module = mModuleManager.getModule("immersiveIcon");
                        if (module != null && module instanceof ImmersiveIconInterface) {
                            api.immersiveIconInterface = (ImmersiveIconInterface) module;
                            errorString = "ImmersiveIconApi";
                        } else {
                            errorString = "ImmersiveIconApi module is bad";
                        }
                        Logger.debug("YSDK_DOCTOR", errorString);
                    }
                    instance = api;
                }
            }
        }
        return instance;
    }

    /**
     * 获取ICON版本号
     */
    public String getIconVersion() {
        if (immersiveIconInterface != null) {
            return immersiveIconInterface.getIconVersion();
        }
        return "";
    }

    /**
     * 执行功能
     */
    public void performFeature(String feature) {
        if (immersiveIconInterface != null) {
            immersiveIconInterface.performFeature(feature);
        }
    }

    /**
     * 执行功能
     */
    public void performFeature(String feature, HashMap taskBridge) {
        if (immersiveIconInterface != null) {
            immersiveIconInterface.performFeature(feature, taskBridge);
        }
    }
    
    /**
     * 注册OnStateChangeListener，当大厅状态变化的时候进行回调
     */
    public void regOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        if (immersiveIconInterface != null) {
            immersiveIconInterface.setOnStateChangeListener(onStateChangeListener);
        }
    };
}
