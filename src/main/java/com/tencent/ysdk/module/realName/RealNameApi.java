/*
 * Exposes the real-name module through one lazily built instance. Each call is forwarded to the
 * RealNameService found under the module name "realName". When no such module exists, every call
 * logs and returns a fallback instead.
 */
package com.tencent.ysdk.module.realName;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameRequest;

@YSDKSupportVersion("1.2.0")
public class RealNameApi {
    /**
     * volatile makes the double-checked locking below safe. A thread that sees a non-null instance
     * also sees its service field set.
     */
    private static volatile RealNameApi instance = null;
    private RealNameService service = null;

    private RealNameApi() {
    }

    /**
     * 拿到全局单一实例，可以随时调用
     */
    public static RealNameApi getInstance() {
        if (instance == null) {
            synchronized (RealNameApi.class) {
                if (instance == null) {
                    // The object is fully filled in before it is published to instance, so other
                    // threads never see a half-set service.
                    RealNameApi api = new RealNameApi();
                    ModuleManager manager = ModuleManager.getInstance();
                    // If the manager or the module is missing, the instance is still cached with a
                    // null service. Later calls do not look the module up again.
                    if (manager != null) {
                        BaseModule module = manager.getModule("realName");
                        // The module must implement RealNameService. Any other module type leaves
                        // service null.
                        if ((module != null) && (module instanceof RealNameService)) {
                            api.service = (RealNameService) module;
                            Logger.info("YSDK_DOCTOR", "RealNameApi");
                        } else {
                            Logger.info("YSDK_RealName", "getModuleByName realname bad");
                        }
                    }
                    instance = api;
                }
            }
        }
        return instance;
    }

    /**
     * 获取登录的平台
     */
    public ePlatform getUserLoginPltform() {
        if (service != null) {
            return service.getLoginPlatform();
        }
        Logger.info("YSDK_RealName", "realNameInterfaceImp bad");
        // With no service the result is ePlatform.None, not null.
        return ePlatform.None;
    }

    /**
     * 获取昵称
     */
    public String getUserNickname() {
        if (service != null) {
            return service.getNickname();
        }
        Logger.info("YSDK_RealName", "realNameInterfaceImp bad");
        // With no service the result is an empty string, not null.
        return "";
    }

    public void notifyRegisterRealName(BaseRet ret) {
        if (service != null) {
            service.notifyRegisterResult(ret);
        } else {
            Logger.info("YSDK_RealName", "realNameInterfaceImp bad");
        }
    }

    public void registerRealName(RegisterRealNameRequest request, RealNameCallback callback) {
        if (service != null) {
            service.registerRealName(request, callback);
        } else {
            Logger.info("YSDK_RealName", "realNameInterfaceImp bad");
        }
    }

    /**
     * Without a service the callback is never called, so a caller waiting on it gets no result.
     */
    public void showRegisterPage(ePlatform platform, String openId, String accessToken, String gameServerId, RealNameCallback callback) {
        if (service != null) {
            service.showRegisterPage(platform, openId, accessToken, gameServerId, callback);
        } else {
            Logger.info("YSDK_RealName", "realNameInterfaceImp bad");
        }
    }

}
