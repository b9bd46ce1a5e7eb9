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

/**
 * Holds the menu list fetched from the server and opens an entry's URL by its tag. Actions always
 * run on the handler from looper 0 and fetching on looper 1, and requests made before the list
 * arrives are held so they can be replayed.
 */
public class ImmersiveIconModule extends BaseModule
	implements ImmersiveIconInterface
{
	private class FeatureListCallback
		implements ResponseCallback
	{

		/**
		 * A non-zero ret leaves iconList untouched, so any earlier list stays in use and a pending
		 * action keeps waiting.
		 */
		public void handleResponse(MenuResponse menuresponse)
		{
			Logger.i(menuresponse.toString());
			if(menuresponse.ret != 0)
			{
				Logger.w("load icon get bad response, don't show icon");
				return;
			} else
			{
				iconList = menuresponse.menuItems;
				// Replay an action that was requested before the menu list was loaded
				if(pendingTag != null)
				{
					// This re-posts to the show handler rather than running inline, so the replay
					// goes through the same path as a fresh request. Only the most recent pending
					// tag is kept, because each new miss overwrites the previous one.
					performFeature(pendingTag, pendingExtra);
					pendingTag = null;
					pendingExtra = null;
					return;
				}
			}
		}

		@Override
		public void onResponse(Object obj)
		{
			handleResponse((MenuResponse)obj);
		}

		public FeatureListCallback()
		{
		}
	}

	private class LoginListener
		implements UserInnerLoginListener
	{

		@Override
		public void OnLoginNotify(UserLoginRet userloginret)
		{
			if(userloginret == null)
				return;
			// Fetching happens only on a successful login (ret and flag both 0) of login type 0 or
			// 1. Other types get no menu list at all.
			if(userloginret.ret == 0 && userloginret.flag == 0)
			{
				if(userloginret.getLoginType() == 0 || 1 == userloginret.getLoginType())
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

	private class ShowHandler extends Handler
	{

		@Override
		public void handleMessage(Message message)
		{
			switch(message.what)
			{
			default:
				return;

			// Message code 2 is posted by performImmersiveIconAction. The keys read here must
			// match the ones written there.
			case 2:
				String s = (String)message.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_TAG");
				HashMap hashmap = (HashMap)message.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA");
				performIconActionInUiThread(s, hashmap);
				return;
			}
		}

		public ShowHandler(Looper looper)
		{
			super(looper);
		}
	}

	private class LoadHandler extends Handler
	{

		@Override
		public void handleMessage(Message message)
		{
			switch(message.what)
			{
			default:
				return;

			// Message code 1 is posted by loadFeatureList. It runs on the loader looper, so the
			// request is built off the show thread.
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
	private List iconList;
	private OnStateChangeListener stateListener;
	private android.os.Handler showHandler;
	private android.os.Handler loadHandler;
	private String iconVersion;
	private String pendingTag;
	private HashMap pendingExtra;

	/**
	 * Returns null when the list has not loaded, when the tag is null, or when no entry matches.
	 * If tags repeat, the first match wins.
	 */
	private MenuItem findIcon(String s)
	{
		if(iconList == null || s == null)
		{
			Logger.e("performImmersiveIconModule not init or param error");
			return null;
		}
		Iterator iterator = iconList.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			MenuItem menuitem = (MenuItem)iterator.next();
			if(s.equals(menuitem.getTag()))
			{
				Logger.i((new StringBuilder()).append("performImmersiveIconAction tag ").append(s).append(" find ,URL is ").append(menuitem.getUrl()).toString());
				return menuitem;
			}
		} while(true);
		Logger.e((new StringBuilder()).append("performImmersiveIconAction tag ").append(s).append(" not find").toString());
		return null;
	}

	/**
	 * Assumes a login record exists. Platform 7 sends the pay token in place of the access token.
	 */
	private void fetchMenuList()
	{
		FeatureListCallback featurelistcallback = new FeatureListCallback();
		UserLoginRet userloginret = UserApi.getInstance().getLoginRecord();
		String s;
		if(7 == userloginret.platform)
			s = userloginret.getPayToken();
		else
			s = userloginret.getAccessToken();
		RequestDispatcher.getInstance().send(new MenuRequest(ePlatform.getEnum(userloginret.platform), userloginret.open_id, s, featurelistcallback));
	}

	public String getVersion()
	{
		return getIconVersion();
	}

	/**
	 * Replays the red-point state of already loaded entries to the new listener. When the list is
	 * still null, nothing is reported until notifyStateChange is called later.
	 */
	@Override
	public void setOnStateChangeListener(OnStateChangeListener onstatechangelistener)
	{
		Log.d(RedPointManager.tag, "ImmersiveIcon regOnStateChangeListener");
		stateListener = onstatechangelistener;
		if(iconList == null)
			return;
		for(Iterator iterator = iconList.iterator(); iterator.hasNext();)
		{
			MenuItem menuitem = (MenuItem)iterator.next();
			if(!menuitem.isRed())
				continue;
			Log.d(RedPointManager.tag, (new StringBuilder()).append("ImmersiveIcon iconID: ").append(menuitem.getIconId()).append("isRed").toString());
			boolean flag = RedPointManager.needShowRedPoint(menuitem.getIconId(), menuitem.getLastTs());
			setFeatureEnabled(menuitem.getIconId(), flag);
		}

	}

	@Override
	public void performFeature(String s)
	{
		Logger.i((new StringBuilder()).append("performImmersiveIconAction tag ").append(s).toString());
		performFeature(s, null);
	}

	/**
	 * Does nothing if init returned early because the switch was off, since showHandler is then
	 * null.
	 */
	@Override
	public void performFeature(String s, HashMap hashmap)
	{
		Logger.i((new StringBuilder()).append("performImmersiveIconAction tag ").append(s).toString());
		if(showHandler == null)
		{
			Logger.w("performImmersiveIconAction icon module is closed");
			return;
		}
		Message message = showHandler.obtainMessage();
		message.what = 2;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA", hashmap);
		bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_TAG", s);
		message.setData(bundle);
		showHandler.sendMessage(message);
	}

	/**
	 * Maps the inner icon id to the outward tag before calling the listener. An id with no
	 * matching entry is only logged. Exceptions, including a null iconList, are caught and logged
	 * so the listener is never reached in that case.
	 */
	@Override
	public void setFeatureEnabled(String s, boolean flag)
	{
		Log.d(RedPointManager.tag, (new StringBuilder()).append("ImmersiveIcon NotifyStateChange innerTag:").append(s).append(" hasNew").append(flag).toString());
		if(stateListener == null)
		{
			Log.d(RedPointManager.tag, "ImmersiveIcon NotifyStateChange listener is Null");
			return;
		}
		try
		{
			String s1 = null;
			Iterator iterator = iconList.iterator();
			while(iterator.hasNext())
			{
				MenuItem menuitem = (MenuItem)iterator.next();
				if(!TextUtils.isEmpty(menuitem.getIconId()) && menuitem.getIconId().equals(s))
				{
					s1 = menuitem.getTag();
					Log.d(RedPointManager.tag, (new StringBuilder()).append("Find innerTag:").append(s).append(" outterTag ").append(s1).toString());
					break;
				}
			}
			if(!TextUtils.isEmpty(s1))
				stateListener.onStateChange(s1, flag);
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

	public void loadFeatureList()
	{
		// The switch defaults to off, so the module stays inert unless the config turns it on.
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
	 * A miss caused by an unloaded list is stored for replay. A miss against a loaded list is
	 * dropped, so unknown tags are not retried.
	 */
	public void performIconActionInUiThread(String s, HashMap hashmap)
	{
		Logger.i((new StringBuilder()).append("performImmersiveIconActionInUIThread tag ").append(s).toString());
		if(TextUtils.isEmpty(s))
			Logger.i("performImmersiveIconActionInUIThread tag is Null");
		MenuItem menuitem = findIcon(s);
		if(menuitem != null)
		{
			ExternalLauncher.openWebPageWithParams(YsdkManager.getInstance().getContext(), menuitem.getUrl(), hashmap, 1);
			if(menuitem.isRed())
			{
				Log.i(RedPointManager.tag, (new StringBuilder()).append("performImmersiveIconActionInUIThread tag ").append(s).append(" isRed.").toString());
				// Opening a red entry records its id and lastTs, so needShowRedPoint can later
				// decide whether the point still shows.
				RedPointManager.updateRedPointState(menuitem.getIconId(), menuitem.getLastTs());
				return;
			} else
			{
				Log.i(RedPointManager.tag, (new StringBuilder()).append("performImmersiveIconActionInUIThread tag ").append(s).append(" is Not Red.").toString());
				return;
			}
		}
		if(iconList == null)
		{
			Log.i(RedPointManager.tag, (new StringBuilder()).append("performImmersiveIconActionInUIThread tag ").append(s).append(" is Not ready. will load soon").toString());
			pendingTag = s;
			pendingExtra = hashmap;
		}
	}

	/**
	 * Returns an empty string while the switch is off. When it is on, the configured version is
	 * returned, defaulting to YSDK_1.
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
			// Handlers and the login listener are created only when the switch is on. Without
			// them, the action and load calls have nothing to post to.
			Looper looper = YsdkManager.getInstance().getLooper(0);
			showHandler = new ShowHandler(looper);
			Looper looper1 = YsdkManager.getInstance().getLooper(1);
			loadHandler = new LoadHandler(looper1);
			UserApi.setUserInnerLoginListener(new LoginListener());
			return;
		}
	}

	public ImmersiveIconModule()
	{
		showHandler = null;
		loadHandler = null;
		iconVersion = "";
		pendingTag = null;
		name = "immersiveIcon";
	}
}
