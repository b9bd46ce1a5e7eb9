/*
 * Handles the token-generation result from SCInterface. On success it logs the token read back
 * from the held interface, and on failure it logs the error code.
 */
package com.tencent.ysdk.module.hades;

import com.tencent.safecloud.device.SCInterface;
import com.tencent.safecloud.device.openlib.SCCallback;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;

final class SCFPCallback implements SCCallback {

    final SCInterface scInterface;

    SCFPCallback(SCInterface scInterface) {
        this.scInterface = scInterface;
    }

    public void onFail(int errCode) {
        Logger.error("SCFPSDK err:" + errCode);

        // The error toast appears only in debuggable builds and is posted to the main thread; a
        // failure to post is only logged.
        if (YsdkManager.getInstance().isDebuggable()) {
            try {
                TaskExecutor.getInstance().postToMainThread(new ScfpErrorToast(this, errCode));
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

    }

    public void onSuccess() {
        Logger.info("SCFPSDK onSuccess:" + scInterface.getToken());
    }

}
