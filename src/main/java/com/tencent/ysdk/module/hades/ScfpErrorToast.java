/*
 * Runnable posted by SCFPCallback.onFail that shows a long toast with the error code and a
 * checklist of setup items to compare; it runs on the main thread.
 */
package com.tencent.ysdk.module.hades;

import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;

class ScfpErrorToast implements Runnable {
    final SCFPCallback callback;
    final int errorCode;

    ScfpErrorToast(SCFPCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    public void run() {
        Toast.makeText(YsdkManager.getInstance().getActivity(),
                "YSDK_SCFP err:" + this.errorCode
                        + ":请比对最新assert文件、so库、jar包、权限列表、混淆配置配置文件、网络代理、本机时间", Toast.LENGTH_LONG).show();
    }
}
