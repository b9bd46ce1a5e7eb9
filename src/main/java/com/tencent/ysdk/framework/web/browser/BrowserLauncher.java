package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens and keeps the in-app browser windows, one per browser id (1 the float menu's, 2 a page's).
 */
public class BrowserLauncher {
    private static final Map<Integer, WebWindow> windows = new HashMap<Integer, WebWindow>();
    private static boolean x5Ready;

    /** Opens a window of width by height pixels; 0 fills the screen. */
    public static synchronized WebWindow create(int browserId, Activity activity, int width, int height) {
        // The old window for this id closes first, and its close listener runs before the new
        // window is stored.
        closeBrowser(browserId);
        WebWindow window = new WebWindow(browserId, activity, width, height);
        windows.put(browserId, window);
        // x5Ready affects only this log line.
        Logger.debug("YSDK_BROWSER", "window " + browserId + (x5Ready ? "" : " before X5 set-up ended"));
        return window;
    }

    /** Opens a window sized in percent of the screen. */
    public static WebWindow createWindow(int browserId, Activity activity, float widthPercent, float heightPercent) {
        // For example, 1080 px usable at 50 percent gives 540. Fractions truncate, and 0 percent
        // fills the screen.
        int width = (int) (ScreenUtil.getUsableWidth(activity) * widthPercent / 100f);
        int height = (int) (ScreenUtil.getUsableHeight(activity) * heightPercent / 100f);
        return create(browserId, activity, width, height);
    }

    public static synchronized WebWindow getBrowser(int browserId) {
        return windows.get(browserId);
    }

    public static void closeBrowser(int browserId) {
        WebWindow window = getBrowser(browserId);
        if (window != null) {
            window.close();
        }
    }

    static synchronized void remove(int browserId, WebWindow window) {
        // Identity check: a replaced window that closes late does not remove the window that
        // succeeded it.
        if (windows.get(browserId) == window) {
            windows.remove(browserId);
        }
    }

    /** The X5 set-up has ended; windows opened from now on use whichever web view it left. */
    public static void onX5Ready() {
        x5Ready = true;
    }

    public static void onPause() {
        for (WebWindow window : snapshot()) {
            window.onPause();
        }
    }

    public static void onResume() {
        for (WebWindow window : snapshot()) {
            window.onResume();
        }
    }

    /**
     * Returns a copy, so windows can close during onPause or onResume without the loop touching
     * the live map. The lock is not held during those calls.
     */
    private static synchronized ArrayList<WebWindow> snapshot() {
        return new ArrayList<WebWindow>(windows.values());
    }
}
