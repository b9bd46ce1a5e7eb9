/*
 * Runs a QZone share by handing the sender's params and listener to shareToQzone; it makes the
 * same call as QzoneImageShareTask, reading params at run time.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.YsdkManager;

class QzoneTextShareTask
        implements Runnable {
    final QQShareSender sender;

    @Override
    public void run() {
        sender.tencent.shareToQzone(YsdkManager.getInstance().getActivity(), sender.params, sender.listener);
    }

    QzoneTextShareTask(QQShareSender sender) {
        this.sender = sender;
    }
}
