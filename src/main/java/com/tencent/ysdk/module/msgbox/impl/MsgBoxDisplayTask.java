/*
 * Runnable posted by MsgBoxViewer. It makes one message current, shows it in the form chosen by
 * its message type, and then reports a display event.
 */
package com.tencent.ysdk.module.msgbox.impl;

class MsgBoxDisplayTask implements Runnable {
    final MsgBoxViewer viewer;
    final MsgBoxMessage message;

    MsgBoxDisplayTask(MsgBoxViewer viewer, MsgBoxMessage message) {
        this.viewer = viewer;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Set before dispatch because each viewer show method reads currentMessage rather than
            // taking the message as an argument.
            viewer.currentMessage = message;
            String behavior;
            String statSrc;
            String messageId;
            String linkUrl;
            // Types 1 to 4 select pop view, tips view, toast and H5 page; any other value returns
            // without showing or reporting.
            switch (message.getMessageType()) {
                case 1:
                    viewer.showPopView();
                    behavior = "YSDK_MsgBox_POP";
                    statSrc = "showPopView";
                    messageId = message.getMessageId();
                    linkUrl = message.getH5Url();
                    break;
                case 2:
                    viewer.showTipsView();
                    behavior = "YSDK_MsgBox_SHOW_TIPS";
                    statSrc = "showTipsView";
                    messageId = message.getMessageId();
                    linkUrl = message.getH5Url();
                    break;
                case 3:
                    viewer.showToast();
                    behavior = "YSDK_MsgBox_SHOW_TOAST";
                    statSrc = "showToast";
                    messageId = message.getMessageId();
                    linkUrl = message.getH5Url();
                    break;
                case 4:
                    viewer.showH5View();
                    behavior = "YSDK_MsgBox_SHOW_H5";
                    statSrc = "showH5View";
                    messageId = message.getMessageId();
                    linkUrl = message.getH5Url();
                    break;
                default:
                    return;
            }

            // Reports success code 0 with the message id and H5 url; this is reached only when the
            // show call returned without throwing.
            MsgBoxStats.reportPushEvent(behavior, 0, statSrc, messageId, linkUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
