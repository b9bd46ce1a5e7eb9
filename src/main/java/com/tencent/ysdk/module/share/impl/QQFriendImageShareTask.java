/*
 * Runs a QQ friend share on the executor by passing the sender's params and listener to shareToQQ;
 * params is read when the task runs, not when it is posted.
 */
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.YsdkManager;

class QQFriendImageShareTask
        implements Runnable {
    final QQShareSender sender;

    @Override
    public void run() {
        sender.tencent.shareToQQ(YsdkManager.getInstance().getActivity(), sender.params, sender.listener);
    }

    QQFriendImageShareTask(QQShareSender sender) {
        this.sender = sender;
    }
}
