/*
 * Owns the views the icon feature places over the game through the activity's WindowManager: the
 * icon, a bubble view, the float menu with a mask behind it, and a web window opened from the
 * menu. A lazily built singleton holds them. The show methods add or re-lay-out views, the hide
 * methods detach them, and closeAllViews removes everything and drops the singleton. Both show
 * paths stop early unless IconStateUtil allows the icon and the sandbox. floatShowTime is shared
 * with FloatClickListener to time how long the menu stays open.
 */
package com.tencent.ysdk.module.icon.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.framework.web.browser.WebWindow;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.ui.ScreenUtil;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.libware.util.UrlUtils;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.view.BubbleView;
import com.tencent.ysdk.module.icon.impl.view.FloatMenuView;
import com.tencent.ysdk.module.icon.impl.view.IconStateUtil;
import com.tencent.ysdk.module.icon.impl.view.IconView;
import com.tencent.ysdk.module.stat.StatTypes;
import java.util.UUID;

public class IconWindowManager
{
    /**
     * Fetched from YsdkManager's activity on the first getWindowManager call and reused for every
     * later add, update and remove.
     */
    private WindowManager windowManager;
    /**
     * Created on the first showFloatWindow and reused. Its click listener dismisses the menu or
     * the web window.
     */
    private View floatMaskView;
    private static volatile IconWindowManager instance = null;
    private final String keyPkgName = "pkgname";
    private final String keyGameScreenDir = "gameScreenDir";
    private final String keyScene = "scene";
    private final String sceneCode = "20180701";
    private final String keyVersion = "version";
    private final String keyYsdkVersion = "YSDKVersion";

    /**
     * Package-visible so FloatClickListener can close it. Each showH5Window or loadH5Url call
     * replaces it with a new window.
     */
    WebWindow h5Window;
    private Context context = null;
    private BubbleView bubbleView;
    private IconView iconView;
    /**
     * Package-visible so FloatClickListener can collapse it.
     */
    FloatMenuView floatMenu;

    private boolean iconVisible = false;
    private boolean floatVisible = false;

    /**
     * Usable screen size cached for cachedOrientation, refreshed by getWidthPx and getHeightPx
     * after a rotation.
     */
    private int widthPx = 0;
    private int heightPx = 0;
    private int screenWidth = 0;
    private int cachedOrientation = 0;
    /**
     * Millisecond time the menu was last shown, or -1 once FloatClickListener has reported the
     * duration.
     */
    static long floatShowTime = -1L;

    public static IconWindowManager getInstance()
    {
        if (instance == null) {
            // Double-checked locking: the volatile field lets the unlocked first check see a fully
            // built instance, and the lock on IconApi.class keeps two threads from building two.
            synchronized (IconApi.class) {
                if (instance == null) {
                    instance = new IconWindowManager();
                }
            }
        }
        return instance;
    }

    private IconWindowManager()
    {
        // Views are built here once per instance. closeAllViews nulls them, so only a new instance
        // has them again.
        context = YsdkManager.getInstance().getContext();
        iconView = new IconView(context);
        floatMenu = new FloatMenuView(context);
        bubbleView = new BubbleView(context);
        widthPx = ScreenUtil.getUsableWidth(context);
        heightPx = ScreenUtil.getUsableHeight(context);
        screenWidth = ScreenUtil.getScreenWidth(context);
        cachedOrientation= DeviceIdUtils.getOrientation(context);
    }

    public WindowManager getWindowManager()
    {
        if (windowManager == null) {
            windowManager = ((WindowManager)YsdkManager.getInstance().getActivity().getSystemService("window"));
        }
        return windowManager;
    }

    public void onResume()
    {
        Logger.info( "YSDK MyWindowManager", "onResume");
    }

    public void onPause()
    {
        Logger.info( "YSDK MyWindowManager", "onPause");
    }

    /**
     * Places the icon at its saved position. The bubble gets full-screen params but is handed to
     * the icon only the first time the icon is added.
     */
    public synchronized void showIconWindow(String picUrl)
    {
        Logger.info( "YSDK MyWindowManager", "showIconWindow");

        if (!IconStateUtil.getInstance().isIconEnabled())
        {
            Logger.info( "YSDK MyWindowManager", "icon can't be showed by config ");
            return;
        }

        if (!IconStateUtil.getInstance().isSandboxEnabled())
        {
            Logger.info( "YSDK MyWindowManager", "icon can't be showed by sandbox config ");
            return;
        }

        WindowManager.LayoutParams bubbleLayoutParams = createLayoutParams();
        bubbleLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        bubbleLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        bubbleView.setLayoutParams(bubbleLayoutParams);
        bubbleView.enabled = true;

        WindowManager.LayoutParams iconViewParams = createLayoutParams();
        iconViewParams.width = IconView.iconWidth;
        iconViewParams.height = IconView.iconHeight;
        iconViewParams.x = iconView.getIconX();
        iconViewParams.y = iconView.getIconY();
        // Touches outside the icon still reach the game.
        iconViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        iconView.setLayoutParams(iconViewParams);
        iconView.setWindowParams(iconViewParams);

        // An icon that is already attached is re-laid-out instead of added again, because adding
        // an attached view to a WindowManager throws.
        if (iconView.getParent() != null)
        {
            getWindowManager().updateViewLayout(iconView, iconView.getLayoutParams());
        }
        else
        {
            getWindowManager().addView(iconView, iconView.getLayoutParams());
            iconView.setBubbleView(bubbleView);
        }

        iconView.setIconData(picUrl);
        iconView.refreshRedPoint();
        iconView.showing = true;
        iconView.setVisibility(View.VISIBLE);
        iconVisible = true;
        iconView.onShow();
        iconView.scheduleAutoHide(1000);

        IconStatReporter.reportClickStat("YSDK_Icon_SHOW_ICON", 0, "showIconWindow", null, StatTypes.StatAction.Show, "icon");
    }

    /**
     * The width percentage leaves two 54 dp margins. At 2 px per dp, 54 dp is 108 px, and on a
     * 1080 px screen 100 - 200 * 108 / 1080 gives 80, so the window spans 80% of the width and
     * 100% of the height.
     */
    private void initH5Window()
    {
        float screenWidthPercent = 100.0F - 200.0F * ScreenUtil.dpToPx(context, 54.0F) / ScreenUtil.getScreenWidth(YsdkManager.getInstance().getActivity());

        h5Window = BrowserLauncher.createWindow(1, YsdkManager.getInstance().getActivity(), screenWidthPercent, 100.0F);

        h5Window.setWindowType(WebWindow.WindowType.FLOAT_MENU);
        // Closing the web window detaches the menu and brings the icon back through
        // WebCloseListener.
        h5Window.setOnCloseListener(new WebCloseListener(this));
    }

    public void showH5Window(boolean isIncludeRealName)
    {
        initH5Window();
        h5Window.setIncludeRealName(isIncludeRealName);
        h5Window.show(0);
    }

    public WebWindow loadH5Url(String url)
    {
        Logger.info( "YSDK MyWindowManager", "loadUrlInH5Async");
        if (StringUtils.isEmpty(url))
        {
            Logger.error("YSDK MyWindowManager", "jumpUrl is null");
            // Callers get null for a null or empty URL, and no window is created.
            return null;
        }

        initH5Window();

        // Adds the icon version, package name, screen orientation value, a fixed scene code and
        // the SDK version as query parameters.
        url = UrlUtils.appendParams(url, "version=" + IconApi.getInstance().getIconVersion()
                + "&pkgname=" + YsdkManager.getInstance().getContext().getPackageName()
                + "&gameScreenDir=" + YsdkManager.getInstance().getScreenOrientation().getValue()
                + "&scene=20180701&YSDKVersion=" + YsdkManager.getInstance().getYSDKVersion());

        h5Window.loadUrl(url);
        h5Window.show(0);

        return h5Window;
    }

    /**
     * Removes the close listener and then the reference; the window itself is not closed here.
     */
    public void removeH5Window()
    {
        Logger.info( "YSDK MyWindowManager", "removeH5Async");
        if (h5Window != null)
        {
            h5Window.setOnCloseListener(null);
            h5Window = null;
        }
    }

    /**
     * After a rotation, the first call of either getter sees the new orientation, re-reads both
     * usable sizes and stores that orientation. Later calls of both getters then return the cached
     * pair.
     */
    public int getWidthPx() {
        if (context != null) {
            int orientation = DeviceIdUtils.getOrientation(context);

            // The cache is keyed only on orientation. Whichever getter runs first after a rotation
            // updates both sizes with cachedOrientation.
            if (cachedOrientation != orientation) {
                widthPx = ScreenUtil.getUsableWidth(context);
                heightPx = ScreenUtil.getUsableHeight(context);
                cachedOrientation = orientation;
            }
        }
        return widthPx;
    }

    public int getHeightPx()
    {
        if (context != null)
        {
            int orientation = DeviceIdUtils.getOrientation(context);

            if (cachedOrientation != orientation)
            {
                widthPx = ScreenUtil.getUsableWidth(context);
                heightPx = ScreenUtil.getUsableHeight(context);
                cachedOrientation = orientation;
            }
        }
        return heightPx;
    }

    public void refreshRedPoint()
    {
        // Returns without work when the icon was closed or has not been shown yet.
        if ((iconView == null) || (!iconView.showing))
        {
            Log.d(RedPointManager.tag, "Icon notifyStateChange has no Icon to be show");
            return;
        }

        Log.d(RedPointManager.tag, "Icon notifyStateChange updateViewRed point");
        iconView.refreshRedPoint();
    }

    public int getIconX()
    {
        int iconX = 0;

        if (iconView != null) {
            iconX = iconView.getIconX();
        }
        return iconX;
    }

    /**
     * Only hides the icon, which stays attached so showIconWindow can update it in place.
     */
    public void hideIconWindow()
    {
        Logger.info( "YSDK MyWindowManager", "hideIconWindow");
        if (iconView != null)
        {
            iconView.setVisibility(View.GONE);
            iconVisible = false;
        }
    }

    public void showFloatWindow()
    {
        Logger.info( "YSDK MyWindowManager", "showFloatWindow");

        if (!IconStateUtil.getInstance().isIconEnabled())
        {
            Logger.info( "YSDK MyWindowManager", "float menu can't be showed by config ");
            return;
        }

        if (!IconStateUtil.getInstance().isSandboxEnabled())
        {
            Logger.info( "YSDK MyWindowManager", "float menu can't be showed by sandbox config ");
            return;
        }

        // Refreshes the menu contents before they are laid out.
        floatMenu.refresh();

        getIconX();

        WindowManager.LayoutParams floatMenuParams = createLayoutParams();
        // The mask below fills the screen to catch taps outside the menu.
        floatMenuParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatMenu.setLayoutParams(floatMenuParams);
        floatMenu.setExpanded(true);
        // Start time that FloatClickListener later reads for the showDuration stat.
        floatShowTime = System.currentTimeMillis();

        if (floatMaskView == null)
        {
            floatMaskView = new View(context);
            floatMaskView.setOnClickListener(new FloatClickListener(this));
        }

        WindowManager.LayoutParams maskParams = createLayoutParams();
        maskParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        maskParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        floatMaskView.setLayoutParams(maskParams);

        // The mask and menu are attached together, so the menu's parent stands for both. The mask
        // is added first so the menu, added after it, lies above it.
        if (floatMenu.getParent() != null)
        {
            getWindowManager().updateViewLayout(floatMaskView, floatMaskView.getLayoutParams());
            getWindowManager().updateViewLayout(floatMenu, floatMenu.getLayoutParams());
        }
        else
        {
            getWindowManager().addView(floatMaskView, floatMaskView.getLayoutParams());
            getWindowManager().addView(floatMenu, floatMenu.getLayoutParams());
        }

        floatMenu.showing = true;
        // Re-adds either view if an earlier hideFloatWindow removed it; views that are still
        // attached are left alone.
        setViewAttached(floatMenu, true);
        setViewAttached(floatMaskView, true);
        floatVisible = true;

        // A new 32-character hex session id for each show: the UUID string without its four
        // hyphens.
        String sessionId = UUID.randomUUID().toString().replace("-", "");

        IconStatReporter.reportFloatStat("YSDK_Icon_FLOAT_SHOW", 0, "showFloatWindow", null, StatTypes.StatPage.FloatWindow, "1", sessionId, StatTypes.StatAction.Show, "floatWindow");
    }

    /**
     * Detaches the menu and the mask. If a view was not attached, setViewAttached prints the
     * exception and swallows it.
     */
    public void hideFloatWindow()
    {
        Logger.info( "YSDK MyWindowManager", "hideFloatWindow");

        if (floatMenu != null)
        {
            setViewAttached(floatMenu, false);
            floatVisible = false;
        }
        if (floatMaskView != null) {
            setViewAttached(floatMaskView, false);
        }
    }

    /**
     * Each removal catches its own exception, so one view that is not attached does not stop the
     * others from being removed.
     */
    public void closeAllViews()
    {
        Logger.info( "YSDK MyWindowManager", "closeAllView");

        if (h5Window != null)
        {
            removeH5Window();
            h5Window = null;
        }

        if (iconView != null)
        {
            iconView.setVisibility(View.GONE);
            iconView.release();
            try {
                getWindowManager().removeView(iconView);
            }
            catch (Exception e) {
            }
            iconView = null;
        }

        if (floatMenu != null)
        {
            floatMenu.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(floatMenu);
            }
            catch (Exception e) {
            }
            floatMenu = null;
        }

        if (bubbleView != null)
        {
            bubbleView.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(bubbleView);
            }
            catch (Exception e) {
            }
            bubbleView = null;
        }

        if (floatMaskView != null)
        {
            floatMaskView.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(floatMaskView);
            }
            catch (Exception e) {
            }
            floatMaskView = null;
        }
        // Clearing the singleton makes the next getInstance build new views, since the fields
        // above are now null.
        instance = null;
    }

    public WindowManager.LayoutParams createLayoutParams()
    {
        // A panel attached to the activity window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // x and y are measured from the top-left.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        return layoutParams;
    }

    /**
     * With visibilty false the view is removed. With true it is added only when it has no parent,
     * so repeated calls never add it twice. Any window-manager exception is printed and swallowed.
     */
    public void setViewAttached(View view, boolean visibilty)
    {
        try {
            if (!visibilty)
                getWindowManager().removeView(view);
            else if (view.getParent() == null)
                getWindowManager().addView(view, view.getLayoutParams());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
