/*
 * Exposes static Android-side functions to a script layer and sends asynchronous results back
 * through ExportJavaFunction.CallBackToJS, keyed by JSBridge.class and a method-name string. Calls
 * that touch UI or an SDK are wrapped in Runnables posted to m_Handler, so they run on the main
 * thread whatever thread the caller is on. The few methods that return a value directly read
 * system services, shared preferences or SDK state on the caller's thread. Most methods read the
 * shared static mMainActivity, so it must be assigned before they are called. Payloads are built
 * as org.json objects and passed as strings.
 */
package demo;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dihong.bmh5.R;
import com.helpshift.Core;
import com.helpshift.support.Support;
import com.ktplay.open.KTAccountManager;
import com.ktplay.open.KTError;
import com.ktplay.open.KTPlay;
import com.ktplay.open.KTUser;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.List;

import eldetia.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge
{
	/**
	 * Bound to the main looper, so every post() below runs its Runnable on the UI thread in
	 * posting order.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * Assigned outside this class; until then any method that dereferences it throws
	 * NullPointerException.
	 */
	public static MainActivity mMainActivity;
	public static boolean isLoad;
	/**
	 * Schedules the app's launch intent through AlarmManager 10 ms ahead in wall-clock time, then
	 * finishes the activity and kills the process. The alarm must be registered before
	 * killProcess, because nothing after that call runs.
	 */
	public static void doReboot() 
	{
		PackageManager packageManager = mMainActivity.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(mMainActivity.getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(mMainActivity, 0, intent, 0);
		AlarmManager mgr = (AlarmManager) mMainActivity.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, restartIntent);
		mMainActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	
	/**
	 * Scans the running processes for the entry whose pid matches this process and returns its
	 * process name, or "" when no entry matches.
	 */
	public static String GetAppPackageName()
	{
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) mMainActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runList = mActivityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo rapi : runList)
		{
			if(rapi.pid == pid)
			{
				return rapi.processName;
			}
		}
		return "";
	}
	
	/**
	 * Returns versionCode as a decimal string, for example 42 becomes "42". The -1 start value
	 * means a failed lookup, or any code that is not positive, yields "".
	 */
	public static String GetAppPackageVersionCode()
	{
		int versionCode = -1;
		try
		{
			PackageManager manager = mMainActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mMainActivity.getPackageName(), 0);
			versionCode = info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if(versionCode > 0)
		{
			return  String.valueOf(versionCode);
		}
		return "";
	}
	
	/**
	 * Reads a typed preference where key + "TYPE" holds a tag: 1 int, 2 string, 3 float, 4 int
	 * read as a boolean. For example, "goldTYPE"=1 and "gold"=250 yield {"type":1,"val":250}. A
	 * missing or unknown tag yields {"type":0}, and "" is returned only when JSON building fails.
	 */
	public static String GetBcmUnityData(String key)
	{
		try
		{
			JSONObject ret = new JSONObject();
			// Mode 0 is Context.MODE_PRIVATE.
			SharedPreferences bcm_unity_data = JSBridge.mMainActivity.getSharedPreferences("com.dijiang.bcm.v2.playerprefs", 0);
			int type = bcm_unity_data.getInt(key + "TYPE", 0);
			if( type == 1)
			{
				int val = bcm_unity_data.getInt(key, 0);
				ret.put("type", type);
				ret.put("val", val);
			}
			else if( type == 2)
			{
				String val = bcm_unity_data.getString(key, "");
				ret.put("type", type);
				ret.put("val", val);
			}
			else if( type == 3)
			{
				Float val = bcm_unity_data.getFloat(key, 0);
				ret.put("type", type);
				ret.put("val", val);
			}
			else if( type == 4)
			{
				int val = bcm_unity_data.getInt(key, 0);
				ret.put("type", type);
				// Any nonzero stored int becomes true, and 0 becomes false.
				ret.put("val", val != 0);
			}
			else
			{
				ret.put("type", 0);
			}
			return ret.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public static void LogI(String tag, String text)
	{
		Log.i(tag, text);
	}
	
	public static void LogW(String tag, String text)
	{
		Log.w(tag, text);
	}
	
	public static void LogE(String tag, String text)
	{
		Log.e(tag, text);
	}

	public static void OpenURL(final String url)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				mMainActivity.startActivity(intent);
			}
		});
	}

	public static void MessageBoxOk(final String title, final String message, final String ok_text, final String js)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.MessageBoxOk( title,  message, ok_text,  js);
			}
		});
	}

	/**
	 * Sets the system clipboard on the main thread. A null manager is skipped, and any exception
	 * is swallowed after logging a warning, so the caller never sees a failure.
	 */
	public static void CopyToClipBoard(final String copyStr)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				try
				{
					//获取剪贴板管理器
					ClipboardManager cm = (ClipboardManager) mMainActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// 创建普通字符型ClipData
					if(cm != null)
					{
						// "Label" is only the clip's user-visible description. The copied text is
						// copyStr.
						ClipData mClipData =  ClipData.newPlainText("Label", copyStr);
						// 将ClipData内容放到系统剪贴板里。
						cm.setPrimaryClip(mClipData);
					}
				}
				catch (Exception e)
				{
					Log.w("warn", "copy to clipboard error");
				}
			}
		});
	}

//--------pay
	private static byte[] _payIcon;
	/**
	 * Starts a YSDK recharge from a JSON string that needs "server_id", "product_price" and "ext".
	 * A missing key throws JSONException before recharge is called, so that purchase is dropped
	 * with only a stack trace. The coin icon is PNG-encoded once and cached in _payIcon for later
	 * calls.
	 */
	public static void PayOnYyb(String data)
	{
		if(_payIcon == null){
			// 设置购买物品的图标，取png格式图片
			Bitmap bitmap = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.game_coin_icon);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the bytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			_payIcon = stream.toByteArray();
		}

		try
		{
			Log.i("0", "Pay: " + data);
			JSONObject json_data = new JSONObject(data);

			String offerId 		= json_data.getString("server_id");
			// This is string concatenation, not arithmetic: "6" becomes "60" and "12.5" becomes
			// "12.50".
			String price 		= json_data.getString("product_price") + "0"; //末尾添加“0”
			String zoneId 		= json_data.getString("ext"); // 物品自定义信息
			YSDKApi.recharge(offerId, price, false, _payIcon, zoneId, new PayListener()
			{
				@Override
				public void OnPayNotify(PayRet ret)
				{
					int 		flag 			= ret.flag;
					String 		msg				= ret.msg;
					int 		errorCode		= ret.errorCode;
					int 		platform		= ret.platform;
					int 		realSaveNum		= ret.realSaveNum;
					int 		payChannel		= ret.payChannel;
					int 		payState		= ret.payState;
					int 		provideState	= ret.provideState;
					String 		extendInfo		= ret.extendInfo;
					String 		payReserve1		= ret.payReserve1;
					String 		payReserve2		= ret.payReserve2;
					String 		payReserve3		= ret.payReserve3;
					String 		ysdkExtInfo		= ret.ysdkExtInfo;

					// Every PayRet field is copied into the callback payload, so the script side
					// gets the raw result, including failures.
					JSONObject jsonObject = new JSONObject();
					try
					{
						jsonObject.put("ret", ret.ret);
						jsonObject.put("flag", flag);
						jsonObject.put("msg", msg);
						jsonObject.put("errorCode", errorCode);
						jsonObject.put("platform", platform);
						jsonObject.put("realSaveNum", realSaveNum);
						jsonObject.put("payChannel", payChannel);
						jsonObject.put("payState", payState);
						jsonObject.put("provideState", provideState);
						jsonObject.put("extendInfo", extendInfo);
						jsonObject.put("payReserve1", payReserve1);
						jsonObject.put("payReserve2", payReserve2);
						jsonObject.put("payReserve3", payReserve3);
						jsonObject.put("ysdkExtInfo", ysdkExtInfo);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						// On a put failure, the partly filled object is replaced, so the script
						// receives "{}" rather than a partial result.
						jsonObject = new JSONObject();
					}
					// Sent before the ret.ret check, so the script is notified on success and on
					// failure alike.
					ExportJavaFunction.CallBackToJS(JSBridge.class, "PayOnYyb", jsonObject.toString());

					if (ret.ret == 0)
					{
						switch (ret.payState)
						{
						}
					}
					else
					{
						switch (ret.flag)
						{
						}
					}
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

//------------登录
	static void OnSignInYybErrorResp(String msg)
	{
		// Wraps msg as {"errmsg": msg} and sends it on the same "SignInYyb" channel as success
		// responses. The script tells the two apart by the presence of "errmsg".
		JSONObject ret = new JSONObject();
		try
		{
			ret.put("errmsg", msg);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		OnSignInYybResp(ret);
	}

	/**
	 * Builds the login payload from a UserLoginRet. The platform tokens are exclusive: payToken is
	 * filled only for QQ and refreshToken only for WX, and each is "" otherwise.
	 */
	static JSONObject MakeSignInYybSuccResp(UserLoginRet dat)
	{
		// As in GetSignInYybData, this call returns the platform code and fills dat from the
		// stored login record, so the fields read below reflect that record.
		int 	platform 		= YSDKApi.getLoginRecord(dat);
		String 	accessToken 	= dat.getAccessToken();
		String 	openId 			= dat.open_id;
		int 	flag 			= dat.flag;
		String 	msg 			= dat.msg;
		String 	pf 				= dat.pf;
		String 	pf_key 			= dat.pf_key;

		String 	payToken		= "";
		if (ePlatform.getEnum(platform) == ePlatform.QQ) {
			payToken		= dat.getPayToken();
		}

		String 	refresh_token	= "";
		if (ePlatform.getEnum(platform) == ePlatform.WX) {
			refresh_token	= dat.getRefreshToken();
		}

		JSONObject ret = new JSONObject();
		try
		{
			ret.put("flag", 		flag);
			ret.put("openid", 		openId);
			ret.put("platform", 	platform);
			ret.put("accessToken",	accessToken);
			ret.put("msg", 			msg);
			ret.put("pf", 			pf);
			ret.put("pf_key", 		pf_key);
			ret.put("payToken",		payToken);
			ret.put("refreshToken", refresh_token);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	static void OnSignInYybResp( JSONObject json)
	{
		// the response may carry login tokens, so its content is not logged
		Log.i("login ysdk", "OnSignInYybResp");
		ExportJavaFunction.CallBackToJS(JSBridge.class, "SignInYyb", json.toString());
	}

	/**
	 * Reads the stored login record on the main thread. Only flag 0 with platform QQ or WX counts
	 * as logged in and sends the full MakeSignInYybSuccResp JSON. Any other case sends "" on the
	 * "GetSignInYybData" channel.
	 */
	public static void GetSignInYybData()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				UserLoginRet dat 	= new UserLoginRet();
				int 	platform 		= YSDKApi.getLoginRecord(dat);
				String 	accessToken 	= dat.getAccessToken();
				String  payToken 		= dat.getPayToken();
				String 	open_id 		= dat.open_id;
				int 	flag 			= dat.flag;
				String 	msg 			= dat.msg;
				String 	pf 				= dat.pf;
				String 	pf_key 			= dat.pf_key;
				if (flag == 0 &&
						(ePlatform.getEnum(platform) == ePlatform.QQ ||
								ePlatform.getEnum(platform) == ePlatform.WX)
					)
				{
					//已登录
					ExportJavaFunction.CallBackToJS(JSBridge.class, "GetSignInYybData", MakeSignInYybSuccResp(dat).toString());
				}
				else{
					//未登录
					ExportJavaFunction.CallBackToJS(JSBridge.class, "GetSignInYybData", "");
				}
			}
		});
	}

	public static void SignInYyb(String platform)
	{
		// Resolved on the caller's thread: only the exact, case-sensitive "qq" selects QQ. "QQ",
		// "wx" or any other text selects WX, and a null argument throws here before anything is
		// posted.
		final ePlatform loginPlatform = platform.equals("qq") ? ePlatform.QQ : ePlatform.WX;
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Returns nothing and sends no callback from this method.
				YSDKApi.login(loginPlatform);
			}
		});
	}

	public static void LogoutYyb()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				YSDKApi.logout();
			}
		});
	}

	/**
	 * The logout is issued before the "AccountSwitch" callback, which carries a null payload, so
	 * the script is notified after the SDK session has been cleared.
	 */
	public static void AccountSwitch()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				YSDKApi.logout();
				ExportJavaFunction.CallBackToJS(JSBridge.class, "AccountSwitch", null);
			}
		});
	}

//-----kuaituPlay

	public static void KTPlay_show()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				KTPlay.show();
			}
		});
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the posted KTPlay calls around it.
	 */
	public static boolean KTPlay_isEnabled()
	{
		return KTPlay.isEnabled();
	}

	public static void KTPlay_setLanguage(final String preferredLanguage, final String alternateLanguage)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Both language strings are forwarded unchanged.
				KTPlay.setLanguage(preferredLanguage, alternateLanguage);
			}
		});
	}

// 帮助提示

	// 打开所有的FAQ的界面
	public static void Helpshift_ShowAllFAQs()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				Support.showFAQs(mMainActivity);
			}
		});
	}

	// 打开帮助界面
	public static void Helpshift_ShowFAQSection(final String id)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				// id is passed unchanged as the FAQ section identifier. Nothing checks whether it
				// exists.
				Support.showFAQSection(mMainActivity, id);
			}
		});
	}

	// 多语言
	public static void Helpshift_SetSDKLanguage(final String lang)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				// Applies to the Helpshift UIs opened after this runs, because it is posted in
				// order on the same handler.
				Core.setSDKLanguage(lang);
			}
		});
	}

	// 打开跟客服联系的界面
	public static void Helpshift_ShowConversation()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				Support.showConversation(mMainActivity);
			}
		});
	}

//启动图

	public static void hideSplash()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				// The splash methods below all go through mMainActivity.mSplashDialog on the main
				// thread, so that dialog must exist when each Runnable runs.
				mMainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

	public static void setFontColor(final String color)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB": "#FF0000" gives
				// opaque red 0xFFFF0000. Text it cannot parse throws IllegalArgumentException
				// inside the Runnable.
				mMainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * Copies the JSON array into a String[] before handing it to the splash dialog. A
	 * JSONException on any element stops the copy, so setTips is never called with a partly filled
	 * array.
	 */
	public static void setTips(final JSONArray tips)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				String[] t = null;
				try
				{
					t = new String[tips.length()];
					for(int x = 0; x <tips.length(); ++x)
					{
						t[x] = tips.getString(x);
					}
					mMainActivity.mSplashDialog.setTips(t);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	public static void bgColor(final String color)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				mMainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
			}
		});
	}

	public static void loading(final double percent)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				// The cast truncates toward zero, so 99.9 becomes 99.
				mMainActivity.mSplashDialog.setPercent((int)percent);
			}
		});
	}

	public static void showTextInfo(final boolean show)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run() {
				mMainActivity.mSplashDialog.showTextInfo(show);
			}
		});
	}

//account
	public static boolean KTAccountManager_isLoggedIn() {
	// Synchronous query on the caller's thread.
	return KTAccountManager.isLoggedIn();
}

	/**
	 * Returns the current KTPlay user as a JSON string, or null when there is no current account.
	 */
	public static String KTAccountManager_currentAccount() {
		KTUser user = KTAccountManager.currentAccount();
		if (user != null) {
			JSONObject j_res = JSBridge._KTUser2Json(user);
			return j_res.toString();
		}
		return null;
	}

	/**
	 * Copies the KTUser fields into JSON. With org.json, putting a null value removes the key, so
	 * null fields are absent rather than JSON null.
	 */
	private static JSONObject _KTUser2Json(KTUser b_user) {
		JSONObject user = new JSONObject();
		try {
			user.put("userId", b_user.userId);
			user.put("headerUrl", b_user.headerUrl);
			user.put("nickname", b_user.nickname);
			user.put("gender", b_user.gender);
			user.put("city", b_user.city);
			user.put("score", b_user.score);
			user.put("birthday", b_user.birthday);
			user.put("rank", b_user.rank);
			user.put("scoreTag", b_user.scoreTag);
			user.put("originScore", b_user.originScore);
			user.put("snsUserId", b_user.snsUserId);
			user.put("loginType", b_user.loginType);
			user.put("gameUserId", b_user.gameUserId); //平台同步的游戏角色
			user.put("needPresentNickname", b_user.needPresentNickname);
			user.put("vipLevel", b_user.vipLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Holds the four descriptive KTError fields under the same names.
	 */
	private static JSONObject _KTError2Json(KTError b_error) {
		JSONObject error = new JSONObject();
		try {
			error.put("code", b_error.code);
			error.put("description", b_error.description);
			error.put("failureReason", b_error.failureReason);
			error.put("recoverySuggestion", b_error.recoverySuggestion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error;
	}

	/**
	 * The callback payload holds exactly one key: "user" on success or "error" on failure. The
	 * token argument is not forwarded.
	 */
	public static void KTAccountManager_loginWithGameUser(final String user_id)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				KTAccountManager.loginWithGameUser(user_id, new KTAccountManager.KTGameUserLoginListener()
				{
					@Override
					public void onLoginResult(boolean b_successful, String token, KTUser b_user, KTError b_error)
					{
						JSONObject data = new JSONObject();
						try
						{
							if(b_successful)
							{
								data.put("user", JSBridge._KTUser2Json(b_user));
							}
							else
							{
								data.put("error", JSBridge._KTError2Json(b_error));
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						ExportJavaFunction.CallBackToJS(JSBridge.class, "KTAccountManager_loginWithGameUser", data.toString());
					}
				});
			}
		});
	}

	public static void KTAccountManager_Logout()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				KTAccountManager.logout();
			}
		});
	}

	/**
	 * Same payload shape as the login callback: "user" when b_result is true, otherwise "error"
	 * built from b_errorObj. The b_error string is not forwarded.
	 */
	public static void KTAccountManager_GetUserProfile(final String user_id)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				KTAccountManager.userProfile(user_id, new KTAccountManager.OnGetUserInfoListener()
				{
					@Override
					public void onGetUserInfoResult(boolean b_result, String b_error, KTUser b_user, KTError b_errorObj)
					{
						JSONObject data = new JSONObject();
						try
						{
							if(b_result)
							{
								data.put("user", JSBridge._KTUser2Json(b_user));
							}
							else
							{
								data.put("error", JSBridge._KTError2Json(b_errorObj));
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						ExportJavaFunction.CallBackToJS(JSBridge.class, "KTAccountManager_GetUserProfile", data.toString());
					}
				});
			}
		});
	}

	public static void KTAccountManager_setUserProfileLocks(final double data)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run(){
				// The double from the script is truncated, so 3.7 becomes 3.
				KTAccountManager.setUserProfileLocks((int) data);
			}
		});
	}

	public static void SubmitLoginGameRole(String data){}


	/**
	 * gender is truncated to int before the call. The result is only logged and sends no callback
	 * to the script, so the caller cannot learn whether the update succeeded.
	 */
	public static void KTAccountManager_updateProfile(final String username, final String avatar, final double gender)
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run(){
				KTAccountManager.updateProfile(username, avatar, (int) gender, new KTAccountManager.OnUpdateProfileListener() {
					@Override
					public void onUpdateProfileResult(boolean result, KTUser user, KTError error) {
						if (result) {
							// update profile successfully
							Log.e("0", "updateProfile ok");
						} else {
							// update profile failed
							String err = error.description+" code="+error.code;
							Log.e("0", "updateProfile error:" + err );
						}
					}
				});
			}
		});
	}

}
