/*
 * Shows server-configured in-game menu entries. After a successful login it fetches a menu list on
 * one looper thread and stores the parsed items, and when asked by tag it opens an entry's URL on
 * another looper thread. init must run first, and it only wires the handlers and the login
 * listener when the config switch is on; otherwise performFeature does nothing and loadFeatureList
 * logs and returns. A request made before the list arrives is kept as a single pending tag and
 * replayed when the response comes in. Red-point flags from the list are reported to a registered
 * state listener and recorded with RedPointManager when an entry is opened.
 */
package com.tencent.ysdk.module.immersiveicon.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.RequestDispatcher;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.icon.impl.RedPointManager;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconInterface;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;
import com.tencent.ysdk.module.immersiveicon.impl.protocol.MenuRequest;
import com.tencent.ysdk.module.immersiveicon.impl.protocol.MenuResponse;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImmersiveIconModule extends BaseModule
	implements ImmersiveIconInterface
{
	/**
	 * Receives the menu response; on a nonzero ret it leaves iconList untouched, so any list
	 * loaded earlier stays in use.
	 */
	private class FeatureListCallback
		implements ResponseCallback
	{

		public void handleResponse(MenuResponse response)
		{
			Logger.i(response.toString());
			if(response.ret != 0)
			{
				Logger.w("load icon get bad response, don't show icon");
				return;
			} else
			{
				// Replaces the whole list; items are later matched by tag in findIcon and by icon
				// id in setFeatureEnabled.
				iconList = response.menuItems;
				// Replay an action that was requested before the menu list was loaded
				if(pendingTag != null)
				{
					// The tag and extra travel inside the posted message's Bundle, so clearing the
					// pending fields right after posting does not lose them.
					performFeature(pendingTag, pendingExtra);
					pendingTag = null;
					pendingExtra = null;
					return;
				}
			}
		}

		@Override
		public void onResponse(Object response)
		{
			handleResponse((MenuResponse)response);
		}

		public FeatureListCallback()
		{
		}
	}

	/**
	 * Loads the menu only for successful logins (ret and flag both 0) whose login type is 0 or 1;
	 * other login types are ignored without logging.
	 */
	private class LoginListener
		implements UserInnerLoginListener
	{

		@Override
		public void OnLoginNotify(UserLoginRet loginRet)
		{
			if(loginRet == null)
				return;
			if(loginRet.ret == 0 && loginRet.flag == 0)
			{
				if(loginRet.getLoginType() == 0 || 1 == loginRet.getLoginType())
					loadFeatureList();
			} else
			{
				Logger.e("Immersive IconModule login Fail");
			}
		}

		private LoginListener()
		{
		}

	}

	/**
	 * Runs on YsdkManager looper 0; message 2 carries the tag and extra in a Bundle under the two
	 * keys that performFeature writes.
	 */
	private class ShowHandler extends Handler
	{

		@Override
		public void handleMessage(Message message)
		{
			switch(message.what)
			{
			default:
				return;

			case 2:
				String tag = (String)message.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_TAG");
				HashMap extra = (HashMap)message.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA");
				performIconActionInUiThread(tag, extra);
				return;
			}
		}

		public ShowHandler(Looper looper)
		{
			super(looper);
		}
	}

	/**
	 * Runs on YsdkManager looper 1; message 1 triggers the network fetch, so the request is issued
	 * off the caller's thread.
	 */
	private class LoadHandler extends Handler
	{

		@Override
		public void handleMessage(Message message)
		{
			switch(message.what)
			{
			default:
				return;

			case 1:
				fetchMenuList();
				return;
			}
		}

		public LoadHandler(Looper looper)
		{
			super(looper);
		}
	}


	public static final String TAG = "YSDK IMMERSIVE ICON";
	/**
	 * Null until the first successful response and holds MenuItem objects; null also means "not
	 * loaded yet" to the pending-action logic.
	 */
	private List iconList;
	private OnStateChangeListener stateListener;
	private android.os.Handler showHandler;
	private android.os.Handler loadHandler;
	/**
	 * Read from config in init with default "YSDK_1" and sent as icon_version by MenuRequest.
	 */
	private String iconVersion;
	/**
	 * Holds at most one deferred action; a later early request overwrites an earlier one.
	 */
	private String pendingTag;
	private HashMap pendingExtra;

	/**
	 * Linear search that returns the first item whose tag equals the given one. It returns null
	 * when the list is not loaded, the tag is null or nothing matches, and callers treat null as
	 * no action.
	 */
	private MenuItem findIcon(String tag)
	{
		if(iconList == null || tag == null)
		{
			Logger.e("performImmersiveIconModule not init or param error");
			return null;
		}
		Iterator iterator = iconList.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			MenuItem menuItem = (MenuItem)iterator.next();
			if(tag.equals(menuItem.getTag()))
			{
				Logger.i("performImmersiveIconAction tag " + tag + " find ,URL is " + menuItem.getUrl());
				return menuItem;
			}
		} while(true);
		Logger.e("performImmersiveIconAction tag " + tag + " not find");
		return null;
	}

	/**
	 * Assumes a login record exists. The guest platform sends the pay token in place of the access token.
	 */
	private void fetchMenuList()
	{
		FeatureListCallback callback = new FeatureListCallback();
		UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
		String token;
		if(ePlatform.PLATFORM_ID_GUEST == loginRet.platform)
			token = loginRet.getPayToken();
		else
			token = loginRet.getAccessToken();
		// The result reaches FeatureListCallback through MenuRequest's onSuccess or onError, which
		// both wrap it in a MenuResponse.
		RequestDispatcher.getInstance().send(new MenuRequest(ePlatform.getEnum(loginRet.platform), loginRet.open_id, token, callback));
	}

	public String getVersion()
	{
		return getIconVersion();
	}

	/**
	 * Stores the listener. If the list is already loaded, it then asks RedPointManager, for each
	 * red item, whether its dot should show and pushes that state through setFeatureEnabled; if
	 * the list is not loaded yet, nothing is pushed.
	 */
	@Override
	public void setOnStateChangeListener(OnStateChangeListener listener)
	{
		Log.d(RedPointManager.tag, "ImmersiveIcon regOnStateChangeListener");
		stateListener = listener;
		if(iconList == null)
			return;
		for(Iterator iterator = iconList.iterator(); iterator.hasNext();)
		{
			MenuItem menuItem = (MenuItem)iterator.next();
			if(!menuItem.isRed())
				continue;
			Log.d(RedPointManager.tag, "ImmersiveIcon iconID: " + menuItem.getIconId() + "isRed");
			boolean showRedPoint = RedPointManager.needShowRedPoint(menuItem.getIconId(), menuItem.getLastTs());
			setFeatureEnabled(menuItem.getIconId(), showRedPoint);
		}

	}

	/**
	 * Shorthand for the two-argument form with no extra data.
	 */
	@Override
	public void performFeature(String tag)
	{
		Logger.i("performImmersiveIconAction tag " + tag);
		performFeature(tag, null);
	}

	/**
	 * Does nothing if init returned early because the switch was off, since showHandler is then
	 * null.
	 */
	@Override
	public void performFeature(String tag, HashMap extra)
	{
		Logger.i("performImmersiveIconAction tag " + tag);
		if(showHandler == null)
		{
			Logger.w("performImmersiveIconAction icon module is closed");
			return;
		}
		// The message is bound to showHandler, so the action runs on looper 0 whichever thread
		// calls this.
		Message message = showHandler.obtainMessage();
		message.what = 2;
		Bundle bundle = new Bundle();
		// extra may be null; ShowHandler then reads it back as a null HashMap.
		bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA", extra);
		bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_TAG", tag);
		message.setData(bundle);
		showHandler.sendMessage(message);
	}

	/**
	 * Maps a red-point icon id to its item's tag and reports (tag, enabled) to the listener. The
	 * first item with a non-empty matching icon id wins, and an unmatched id is only logged. Any
	 * exception during the lookup or inside the listener is logged and swallowed.
	 */
	@Override
	public void setFeatureEnabled(String iconId, boolean enabled)
	{
		Log.d(RedPointManager.tag, "ImmersiveIcon NotifyStateChange innerTag:" + iconId + " hasNew" + enabled);
		if(stateListener == null)
		{
			Log.d(RedPointManager.tag, "ImmersiveIcon NotifyStateChange listener is Null");
			return;
		}
		try
		{
			String tag = null;
			Iterator iterator = iconList.iterator();
			while(iterator.hasNext())
			{
				MenuItem menuItem = (MenuItem)iterator.next();
				if(!TextUtils.isEmpty(menuItem.getIconId()) && menuItem.getIconId().equals(iconId))
				{
					tag = menuItem.getTag();
					Log.d(RedPointManager.tag, "Find innerTag:" + iconId + " outterTag " + tag);
					break;
				}
			}
			if(!TextUtils.isEmpty(tag))
				stateListener.onStateChange(tag, enabled);
			else
				Log.e(RedPointManager.tag, "innerID Not match out Tag");
		}
		catch(Exception exception)
		{
			Log.e(RedPointManager.tag, "\u6E38\u620F\u8BF7\u68C0\u67E5\u7EA2\u70B9\u72B6\u6001\u6539\u53D8\u903B\u8F91\u5F02\u5E38");
			exception.printStackTrace();
			return;
		}
	}

	/**
	 * Rechecks the switch, so a closed module never touches loadHandler, which init leaves null in
	 * that case.
	 */
	public void loadFeatureList()
	{
		if(!Config.isSwitchEnabled("YSDK_IMMERSIVE_ICON_SWITCH", false))
		{
			Logger.w("getFeatureListFromServer icon module is closed");
			return;
		} else
		{
			Logger.i("YSDK IMMERSIVE ICON", "get Feature List From Server");
			loadHandler.sendEmptyMessage(1);
			return;
		}
	}

	/**
	 * Opens the matched item's URL with extra as parameters; for a red item it then records the
	 * icon id and last_ts with RedPointManager. An empty tag is only logged and is still searched.
	 * With no match and no list loaded, the request is parked in pendingTag and pendingExtra; with
	 * a loaded list that lacks the tag, the request is dropped.
	 */
	public void performIconActionInUiThread(String tag, HashMap extra)
	{
		Logger.i("performImmersiveIconActionInUIThread tag " + tag);
		if(TextUtils.isEmpty(tag))
			Logger.i("performImmersiveIconActionInUIThread tag is Null");
		MenuItem menuItem = findIcon(tag);
		if(menuItem != null)
		{
			ExternalLauncher.openWebPageWithParams(YsdkManager.getInstance().getContext(), menuItem.getUrl(), extra, 1);
			if(menuItem.isRed())
			{
				Log.i(RedPointManager.tag, "performImmersiveIconActionInUIThread tag " + tag + " isRed.");
				RedPointManager.updateRedPointState(menuItem.getIconId(), menuItem.getLastTs());
				return;
			} else
			{
				Log.i(RedPointManager.tag, "performImmersiveIconActionInUIThread tag " + tag + " is Not Red.");
				return;
			}
		}
		if(iconList == null)
		{
			Log.i(RedPointManager.tag, "performImmersiveIconActionInUIThread tag " + tag + " is Not ready. will load soon");
			pendingTag = tag;
			pendingExtra = extra;
		}
	}

	/**
	 * Returns an empty string when the switch is off and the configured version otherwise;
	 * MenuRequest appends this value to the query without encoding.
	 */
	public String getIconVersion()
	{
		if(!Config.isSwitchEnabled("YSDK_IMMERSIVE_ICON_SWITCH", false))
		{
			Logger.w("getFeatureListFromServer icon module is closed");
			return "";
		} else
		{
			Logger.i("YSDK IMMERSIVE ICON", "getIconVersion");
			return iconVersion;
		}
	}

	/**
	 * Must run before the other calls. With the switch off it returns after super.init() and
	 * leaves both handlers null. Otherwise it loads the version, creates the show handler on
	 * looper 0 and the load handler on looper 1, and registers the login listener that triggers
	 * the first load.
	 */
	@Override
	public void init()
	{
		super.init();
		if(!Config.isSwitchEnabled("YSDK_IMMERSIVE_ICON_SWITCH", false))
		{
			Logger.w("YSDK IMMERSIVE ICON", "ImmersiveIcon is closed");
			return;
		} else
		{
			iconVersion = Config.readConfig("YSDK_IMMERSIVE_ICON_VERSION", "YSDK_1");
			showHandler = new ShowHandler(YsdkManager.getInstance().getLooper(0));
			loadHandler = new LoadHandler(YsdkManager.getInstance().getLooper(1));
			UserApi.setUserInnerLoginListener(new LoginListener());
			return;
		}
	}

	/**
	 * Starts with no handlers and an empty version until init runs; iconList and both listeners
	 * start null.
	 */
	public ImmersiveIconModule()
	{
		showHandler = null;
		loadHandler = null;
		iconVersion = "";
		pendingTag = null;
		name = "immersiveIcon";
	}
}
