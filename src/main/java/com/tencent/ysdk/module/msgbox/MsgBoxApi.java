/*
 * Lazily creates one MsgBoxApi that binds to the module registered as "msgBox" when it implements
 * MsgBoxInterface, and forwards showMessage to it. getVersion returns a fixed tag that MsgBoxStats
 * attaches to every reported event.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxMessage;

@YSDKSupportVersion("1.3.3")
public class MsgBoxApi {
    /**
     * Stays null when the lookup fails. showMessage does not check it, so callers rely on the
     * msgBox module being registered.
     */
    private MsgBoxInterface moduleInterface = null;
    private static volatile MsgBoxApi instance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MsgBoxApi() {
    }

    /**
     * Same double-checked locking as LaunchGiftApi: the volatile instance field is written last,
     * after the delegate.
     */
    public static MsgBoxApi getInstance() {
        if (instance == null) {
            synchronized (MsgBoxApi.class) {
                if (instance == null) {
                    MsgBoxApi api = new MsgBoxApi();
                    ModuleManager moduleManager = ModuleManager.getInstance();
                    if (moduleManager != null) {
                        BaseModule module = moduleManager.getModule("msgBox");
                        String debugTag = "";
                        if (module != null && module instanceof MsgBoxInterface) {
                            api.moduleInterface = (MsgBoxInterface) module;
                            debugTag = "MsgBoxAPI";
                        } else {
                            debugTag = "MsgBoxAPI module is bad";
                        }
                        Logger.info("YSDK_DOCTOR", debugTag);
                    }
                    instance = api;
                }
            }
        }
        return instance;
    }

    public void showMessage(MsgBoxMessage paramsJson) {
        moduleInterface.showMessage(paramsJson);
    }

    public String getVersion() {
        return "YSDK_MSGBOX_1";
    }
}
