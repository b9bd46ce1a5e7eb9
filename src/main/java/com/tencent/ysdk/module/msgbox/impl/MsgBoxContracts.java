/*
 * Groups the two package-private roles of the message box: the lifecycle side that the view
 * notifies, and the view that displays messages.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.base.MessageListener;
import com.tencent.ysdk.framework.base.ModuleLifecycle;

public class MsgBoxContracts {
    interface MsgBoxLifecycle extends ModuleLifecycle {
    }

    interface MsgBoxView extends MessageListener {
        void showMessage(MsgBoxMessage message);
    }
}
