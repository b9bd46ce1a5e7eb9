package com.tencent.ysdk.module;

import com.tencent.ysdk.libware.log.Logger;

/** A module of the SDK, created by ModuleManager and looked up by its name. */
public class BaseModule {
    protected String name = "";

    public String getName() {
        return name;
    }

    /**
     * Subclasses that call super log their start at debug level.
     */
    public void init() {
        Logger.debug("YSDK_DOCTOR", "init module " + name);
    }

    /** Checks the game's set-up for the module once it has started; errors are logged. */
    protected void selfCheck() {
    }
}
