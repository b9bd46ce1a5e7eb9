/*
 * Drives the floating icon's lifecycle: a successful login triggers a menu request, and a good
 * response shows the icon. init must run first, because it builds the two handlers that load and
 * hide post to. load queues the request on the async looper, the response callback posts the show
 * to the main looper, and hide posts removal there too. Every lifecycle entry point returns early
 * when the YSDK_ICON_SWITCH config switch is off. iconShown keeps the icon from being shown twice
 * until removal or destroy clears it.
 */
package com.tencent.ysdk.module.icon.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.icon.IconInterface;
import com.tencent.ysdk.module.icon.impl.menu.MenuRequest;
import com.tencent.ysdk.module.icon.impl.menu.MenuResponse;
import com.tencent.ysdk.module.icon.impl.view.IconStateUtil;
import com.tencent.ysdk.module.sandbox.SandboxConfig;
import com.tencent.ysdk.module.stat.StatTypes;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class IconModule extends BaseModule implements IconInterface
{
    public static final String TAG = "YSDK ICON";
    /**
     * Runs on the looper with index 0 from YsdkManager and handles messages 2 (show icon) and 3
     * (remove icon). It stays null until init runs with the switch on.
     */
    private Handler mainHandler = null;
    /**
     * Runs on the looper with index 1 and handles message 1, the menu request. It stays null until
     * init runs with the switch on.
     */
    private Handler loadHandler = null;
    /**
     * Set once a successful menu response has queued the icon, and cleared by destroy and
     * removeGameAssistant. It blocks a second show and lets a failed login decide whether to hide.
     */
    private boolean iconShown = false;
    /**
     * Stays "" unless init runs with the switch on; falls back to YSDK_1 when the config has no
     * YSDK_ICON_VERSION.
     */
    private String iconVersion = "";

    public IconModule()
    {
        name = "icon";
    }

    @Override
    public void load()
    {
        if (!Config.isSwitchEnabled("YSDK_ICON_SWITCH", true))
        {
            Logger.warn( "createGameAssistant icon module is closed");
            return;
        }

        Logger.info( "YSDK ICON", "createGameAssistant");
        // Only posts a message, so the network request in requestIconData runs on the async
        // looper, not on the caller's thread.
        loadHandler.sendEmptyMessage(1);
    }

    @Override
    public void hide()
    {
        if (!Config.isSwitchEnabled("YSDK_ICON_SWITCH", true))
        {
            Logger.warn( "createGameAssistant icon module is closed");
            return;
        }

        Logger.info( "YSDK ICON", "removeGameAssistant");
        // Removal is queued on the main looper, where the views are detached from the window
        // manager.
        mainHandler.sendEmptyMessage(3);
    }

    @Override
    public String getVersion()
    {
        if (!Config.isSwitchEnabled("YSDK_ICON_SWITCH", true))
        {
            Logger.warn( "createGameAssistant icon module is closed");
            return "";
        }
        Logger.info( "YSDK ICON", "getIconVersion");
        return iconVersion;
    }

    @Override
    public void resume()
    {
        if (!Config.isSwitchEnabled("YSDK_ICON_SWITCH", true))
        {
            Logger.warn( "onResume icon module is closed");
            return;
        }
        Logger.info( "YSDK ICON", "onResume");
        IconWindowManager.getInstance().onResume();
    }

    @Override
    public void pause()
    {
        if (!Config.isSwitchEnabled("YSDK_ICON_SWITCH", true))
        {
            Logger.warn( "onPause icon module is closed");
            return;
        }

        Logger.info( "YSDK ICON", "onPause");
        IconWindowManager.getInstance().onPause();
    }

    @Override
    public void destroy()
    {
        if (!Config.isSwitchEnabled("YSDK_ICON_SWITCH", true))
        {
            Logger.warn( "onDestroy icon module is closed");
            return;
        }

        Logger.info("YSDK ICON", "onDestroy");
        IconWindowManager.getInstance().closeAllViews();
        // Cleared so a later successful response can show the icon again.
        iconShown = false;
    }

    @Override
    public void setVisible(String iconID, boolean needShowRedPoint)
    {
        Log.d(RedPointManager.tag, "Icon notifyStateChange need Show RedPoint:" + needShowRedPoint);
        // The arguments are only logged. The red point is refreshed on whatever icon is showing,
        // and nothing happens if none is.
        IconWindowManager.getInstance().refreshRedPoint();
    }

    @Override
    public void showPopView(int state) {
        
    }

    @Override
    public void init()
    {
        super.init();

        if (!Config.isSwitchEnabled("YSDK_ICON_SWITCH", true))
        {
            Logger.warn( "YSDK ICON", "icon is closed_init");
            return;
        }

        iconVersion = Config.readConfig("YSDK_ICON_VERSION", "YSDK_1");
        Looper mainLooper = YsdkManager.getInstance().getLooper(0);
        mainHandler = new IconMessageHandler(mainLooper);
        Looper asyncLooper = YsdkManager.getInstance().getLooper(1);
        loadHandler = new IconLoadHandler(asyncLooper);
        // Registered after the handlers exist, because the listener calls load and hide, which
        // post to them.
        UserApi.setUserInnerLoginListener(new LoginListener());
    }

    private void showIconData(Object value)
    {
        try
        {
            String iconID = "";

            // A non-String message object leaves iconID empty instead of failing a cast.
            if ((value instanceof String)) {
                iconID = (String) value;
            }
            IconWindowManager.getInstance().showIconWindow(iconID);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showGameAssistant(String response)
    {
        Logger.info( "YSDK ICON", "showGameAssistant");
        Message msg = new Message();
        msg.what = 2;
        msg.obj = response;
        // Hands off from the response thread to the main looper, where showIconData adds the
        // views.
        mainHandler.sendMessage(msg);
    }

    /**
     * Routes main-looper messages: 2 carries the picture URL to show and 3 removes all icon views.
     * Other codes are ignored.
     */
    private class IconMessageHandler extends Handler
    {
        public IconMessageHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
            case 2:
                IconModule.this.showIconData(message.obj);
                return;
            case 3:
                IconModule.this.removeGameAssistant();
                return;
            }
        }
    }

    /**
     * Routes async-looper messages; only code 1, which starts the menu request, is handled.
     */
    private class IconLoadHandler extends Handler
    {
        public IconLoadHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
            case 1:
                IconModule.this.requestIconData();
                return;
            }
        }
    }

    /**
     * Runs on the main looper for message 3. It tears down every view through IconWindowManager,
     * clears iconShown and reports a removal stat.
     */
    private void removeGameAssistant()
    {
        IconWindowManager.getInstance().closeAllViews();
        iconShown = false;
        IconStatReporter.reportClickStat("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync", null, StatTypes.StatAction.Click, "icon");
    }

    /**
     * Reacts to login results: a successful login of type 0 or 1 loads the icon, and any failed
     * result hides it if it is shown.
     */
    private class LoginListener implements UserInnerLoginListener
    {
        private String openId = null;

        private LoginListener()
        {
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret)
        {
            if (ret == null) {
                return;
            }

            // Both ret and flag must be 0. A successful login of any other type neither loads nor
            // hides.
            if ((ret.ret == 0) && (ret.flag == 0))
            {
                if ((0 == ret.getLoginType()) || (1 == ret.getLoginType()))
                {
                    openId = ret.open_id;

                    IconModule.this.load();
                }
            }
            else if (IconModule.this.iconShown) {
                // Hides only when an icon was shown, so a failed login with no icon posts nothing.
                IconModule.this.hide();
            }
        }
    }

    private void requestIconData()
    {
        MenuCallback callback = new MenuCallback();
        UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();

        // the guest platform authenticates with the pay token instead of the access token
        String accessToken = ePlatform.PLATFORM_ID_GUEST == loginRecord.platform ? loginRecord.getPayToken() : loginRecord.getAccessToken();

        // The request carries the login's platform, open id and token, plus the cached config
        // version. Its reply arrives through callback.
        MenuRequest request = new MenuRequest(ePlatform.getEnum(loginRecord.platform), loginRecord.open_id, accessToken, IconStateUtil.getInstance().getConfigVersion(), callback);

        RequestDispatcher.getInstance().send(request);
    }

    private class MenuCallback implements ResponseCallback
    {
        private MenuCallback()
        {
        }

        /**
         * On ret 0, stores the icon, menu, red-point, sandbox and menu-list settings in
         * IconStateUtil and, if no icon is up yet, queues the show. Any other ret leaves all state
         * untouched.
         */
        public void handleIconResponse(MenuResponse response)
        {
            Logger.info( response.toString());
            if (0 == response.ret) {
                IconStateUtil.getInstance().setIconConfig(response.iconCanBeShowed);
                IconStateUtil.getInstance().setMenuEnabled(response.iconCanBeShowed);
                IconStateUtil.getInstance().setRedPointConfig(response.menuTag);
                // Stores the opposite of SandboxConfig.isEnabled().
                IconStateUtil.getInstance().setSandboxConfig(!SandboxConfig.isEnabled());
                IconStateUtil.getInstance().setMenuList(response.menuList);

                // Runs after setMenuEnabled(response.iconCanBeShowed), so an empty menu list
                // overrides that value and disables the menu even when the icon may show.
                if (response.menuList.size() == 0) {
                    IconStateUtil.getInstance().setMenuEnabled(false);
                }
                if (!IconModule.this.iconShown)
                {
                    IconModule.this.showGameAssistant(response.yybPicUrl);
                    IconModule.this.showPopView(1);
                    // Set right after queuing, before the main looper has shown anything, so a
                    // second response arriving in between does not queue another show.
                    IconModule.this.iconShown = true;
                }
            }
            else
            {
                Logger.warn( "load icon get bad response, don't show icon");
            }
        }

        @Override
        public void onResponse(Object response)
        {
            // Casts without a check, so a response of any other type throws ClassCastException.
            handleIconResponse((MenuResponse) response);
        }
    }
}
