package com.tencent.ysdk.module.core;

import com.tencent.ysdk.framework.task.TaskRegistry;
import com.tencent.ysdk.module.ad.AdManager;
import com.tencent.ysdk.module.user.impl.AutoLoginModule;

/** Starts the parts of the SDK that no module starts: the auto login on a timer and the post-login ad. */
public class CoreModule {
    private static final CoreModule instance = new CoreModule();

    public static CoreModule getInstance() {
        return instance;
    }

    /**
     * The auto login is registered as a task before the ad info loads.
     */
    public void start() {
        TaskRegistry.getInstance().register(new AutoLoginModule());
        AdManager.getInstance().loadAdInfo();
    }
}
