/*
 * Runnable that shows a toast on the SDK's current activity. It is packaged as a task so it can be
 * posted to a thread that is allowed to show UI.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;

class ToastTask implements Runnable {
    final int duration;
    final BaseJsBridgeProxy proxy;
    final String text;

    ToastTask(BaseJsBridgeProxy proxy, String text, int duration) {
        this.proxy = proxy;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Only Toast.LENGTH_LONG is kept as long. Any other value, for example 3000, is shown as
        // LENGTH_SHORT, because Toast accepts only its two constants.
        Toast.makeText(YsdkManager.getInstance().getActivity(), this.text, this.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
