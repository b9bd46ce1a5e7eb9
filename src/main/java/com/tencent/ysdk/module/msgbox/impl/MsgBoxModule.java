/*
 * Registers under the name "msgBox". When the YSDK_MSG_BOX_SWITCH config switch is on (default
 * true), init builds the viewer, relay and manager chain, and showMessage hands messages to the
 * relay.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.msgbox.MsgBoxInterface;

public class MsgBoxModule extends BaseModule implements MsgBoxInterface {
    public static final String TAG = "YSDK MSGBOX";
    private MsgBoxViewer viewer;
    private MsgBoxRelay relay;
    private MsgBoxManager manager;


    public MsgBoxModule() {
        super.name = "msgBox";
    }

    @Override
    public void showMessage(MsgBoxMessage message) {
        // Before init, or with the switch off, relay is null, so this requires init to have built
        // the chain.
        relay.showMessage(message);
    }


    @Override
    public void init() {
        super.init();
        // Built in this order because the relay needs the view and the manager needs the relay as
        // its sink.
        if (Config.isSwitchEnabled("YSDK_MSG_BOX_SWITCH", true)) {
            this.viewer = new MsgBoxViewer();
            this.relay = new MsgBoxRelay(this.viewer);
            this.manager = new MsgBoxManager(this.relay);
        } else {
            Logger.warn(TAG, "MsgBox is closed");
        }
    }
}
