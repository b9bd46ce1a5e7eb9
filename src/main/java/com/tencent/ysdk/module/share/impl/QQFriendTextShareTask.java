/*
 * Runs a QQ friend share by handing the sender's params and listener to shareToQQ; it makes the
 * same call as QQFriendImageShareTask, reading params at run time.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.YsdkManager;

class QQFriendTextShareTask
        implements Runnable {
    final QQShareSender sender;

    @Override
    public void run() {
        sender.tencent.shareToQQ(YsdkManager.getInstance().getActivity(), sender.params, sender.listener);
    }

    QQFriendTextShareTask(QQShareSender sender) {
        this.sender = sender;
    }
}
