package com.tencent.ysdk.framework.web.jsbridge;

import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;

class ToastTask implements Runnable {
    final int duration;
    final BaseJsBridgeProxy proxy;
    final String text;

    ToastTask(BaseJsBridgeProxy baseJsBridgeProxy, String str, int i) {
        this.proxy = baseJsBridgeProxy;
        this.text = str;
        this.duration = i;
    }

    @Override
    public void run() {
        Toast.makeText(YsdkManager.getInstance().getActivity(), this.text, this.duration == 1 ? 1 : 0).show();
    }
}
