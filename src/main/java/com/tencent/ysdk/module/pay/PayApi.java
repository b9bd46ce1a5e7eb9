/*
 * Provides one shared PayApi holding the module registered as "pay". The module is looked up once,
 * using double-checked locking on a volatile field.
 */
package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.pay.impl.PayModule;

/** The pay module's entry. */
public class PayApi {
    private static volatile PayApi instance;
    private PayModule module;

    public static PayApi getInstance() {
        if (instance == null) {
            synchronized (PayApi.class) {
                if (instance == null) {
                    PayApi api = new PayApi();
                    BaseModule module = ModuleManager.getInstance().getModule("pay");
                    if (module instanceof PayModule) {
                        api.module = (PayModule) module;
                    }
                    // The instance is published only after module is set, so other threads never
                    // see a half-built one. If the lookup failed, getPayInterfaceImp stays null
                    // for the life of the process.
                    instance = api;
                }
            }
        }
        return instance;
    }

    public PayModule getPayInterfaceImp() {
        return module;
    }
}
