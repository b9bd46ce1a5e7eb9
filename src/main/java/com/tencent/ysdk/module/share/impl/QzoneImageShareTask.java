/*
 * Runs a QZone share on the executor by passing the sender's params and listener to shareToQzone;
 * params is read when the task runs, not when it is posted.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.YsdkManager;

class QzoneImageShareTask
        implements Runnable {
    final QQShareSender sender;

    @Override
    public void run() {
        sender.tencent.shareToQzone(YsdkManager.getInstance().getActivity(), sender.params, sender.listener);
    }

    QzoneImageShareTask(QQShareSender sender) {
        this.sender = sender;
    }
}
