/*
 * Single entry point through which MsgBoxApi hands a message to the msgBox module for display.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.module.msgbox.impl.MsgBoxMessage;

public interface MsgBoxInterface {
    void showMessage(MsgBoxMessage paramsJson);
}
