/*
 * Displays message-box messages. showMessage posts a MsgBoxDisplayTask on looper 0 after the
 * message's delay; the task sets currentMessage and calls one of the four show methods, which read
 * only that field. Pop and tips views are added as application panels to the current activity's
 * window, H5 pages open through ExternalLauncher, and toasts use the SDK context. Before each page
 * opens, its URL gets the message and business ids appended and a preload report is sent.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.WebStatReporter;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.ui.ScreenUtil;
import java.util.HashMap;

public class MsgBoxViewer implements MsgBoxContracts.MsgBoxView {
    private MsgBoxContracts.MsgBoxLifecycle lifecycleListener;
    /**
     * Set by MsgBoxDisplayTask just before a show method runs. Tasks share looper 0 and run one at
     * a time, so each show method sees its own task's message.
     */
    MsgBoxMessage currentMessage;
    private WindowManager windowManager;

    /**
     * Shows the toast text with the SDK context rather than the activity.
     */
    final void showToast() {
        Toast.makeText(YsdkManager.getInstance().getContext(), currentMessage.getToastText(), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens nothing itself: it builds the URL with the message and business ids appended and
     * reports the preload. pageType is "2" for pop, "3" for H5 and "4" for tips.
     */
    private void openWebUrl(String baseUrl, String pageType) {
        String url = WebStatReporter.appendParams(baseUrl, currentMessage.getMessageId(), currentMessage.getBusinessId());
        WebStatReporter.reportPreLoadDuration(currentMessage.getReceivedTime(), url, pageType, false);
    }

    final void showPopView() {
        // Any failure building or attaching the pop view is printed and swallowed, so the display
        // report in MsgBoxDisplayTask still runs.
        try {
            openWebUrl(currentMessage.getPopupUrl(), "2");
            MsgBoxPopView pop = new MsgBoxPopView(YsdkManager.getInstance().getActivity());
            addView(pop);
            // Bound after attaching, so the view is already in the window when it receives the
            // message.
            pop.bindMessage(currentMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showH5View() {
        // Extra data handed to ExternalLauncher along with the page.
        HashMap moreData = new HashMap();
        moreData.put("pushId", currentMessage.getMessageId());
        moreData.put("businessId", currentMessage.getBusinessId());
        openWebUrl(currentMessage.getH5Url(), "3");
        // The URL is rebuilt the same way openWebUrl built it; 8 and the null argument are passed
        // through to ExternalLauncher unchanged.
        ExternalLauncher.openWebPageResolved(
                YsdkManager.getInstance().getContext(),
                WebStatReporter.appendParams(currentMessage.getH5Url(), currentMessage.getMessageId(), currentMessage.getBusinessId()),
                null,
                8,
                moreData
        );
    }

    final void showTipsView() {
        openWebUrl(currentMessage.getPopupUrl(), "4");
        MsgBoxTipsView tv = new MsgBoxTipsView(YsdkManager.getInstance().getActivity());
        // The width fills the screen.
        addViewWithSize(tv, WindowManager.LayoutParams.WRAP_CONTENT, ScreenUtil.getScreenWidth(tv.getContext()));
        tv.bindMessage(currentMessage);
    }

    private WindowManager getWindowManager() {
        Activity act = YsdkManager.getInstance().getActivity();
        // Looked up from YsdkManager's current activity on each call, so views attach to whichever
        // activity it reports at that moment.
        windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public void addView(View view) {
        windowManager = getWindowManager();
        // A view that already has a parent is left as is, so the same view is never added twice.
        if (view.getParent() == null) {
            // The popup is attached to the activity's window.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(view, layoutParams);
        }
    }

    public void addViewWithSize(View view, int height, int width) {
        windowManager = getWindowManager();
        if (view.getParent() == null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            layoutParams.height = height;
            layoutParams.width = width;
            // Tips sit at the top center; FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE let outside
            // touches and key input reach the window beneath.
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(view, layoutParams);
        }
    }

    public void setLifecycleListener(MsgBoxContracts.MsgBoxLifecycle lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
        // onReady is called at once, so the listener must be able to handle it during
        // registration.
        this.lifecycleListener.onReady();
    }

    @Override
    public void showMessage(MsgBoxMessage message) {
        if (message == null) {
            Logger.warn("YSDK MSGBOX", "Msg is null please check it");
            return;
        }

        long delaySec = message.getShowDelaySec();
        Looper mainLooper = YsdkManager.getInstance().getLooper(0);
        // A new Handler is made per message, but all of them post to looper 0, so tasks run one
        // after another by due time.
        Handler handler = new Handler(mainLooper);
        // Negative delays become 0. For example, a delay of 5 posts the task 5000 ms later, and -2
        // posts it at once.
        if (delaySec < 0) {
            delaySec = 0;
        }

        long delayMS = delaySec * 1000;
        handler.postDelayed(new MsgBoxDisplayTask(this, message), delayMS);
    }

    @Override
    public void setLifecycleListener(Object lifecycleListener) {
        setLifecycleListener((MsgBoxContracts.MsgBoxLifecycle) lifecycleListener);
    }
}
