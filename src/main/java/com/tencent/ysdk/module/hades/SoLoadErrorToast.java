/*
 * Runnable posted by HadesApi.checkEnv that shows a long toast reporting the missing native
 * library.
 */
package com.tencent.ysdk.module.hades;

import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;

final class SoLoadErrorToast implements Runnable {
    public void run() {
            Toast.makeText(YsdkManager.getInstance().getContext(), "so加载异常，缺少libhades_lib.so文件", Toast.LENGTH_LONG).show();
    }
}
