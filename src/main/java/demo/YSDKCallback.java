/*
 * Receives YSDK callbacks for login, wakeup, relationship queries, crash reports and
 * anti-addiction notices, and forwards only login results to the script side through JSBridge's
 * static methods. OnLoginNotify maps each result flag to either a success response built from the
 * login result or an error message, and every error path ends in the same
 * JSBridge.OnSignInYybErrorResp call. Wakeup and relationship results are only logged, and the
 * crash hooks supply extra report data. No state is shared beyond the log tag and JSBridge's
 * static fields.
 */
package demo;

import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YSDKCallback implements UserListener, BuglyListener, AntiAddictListener, AntiRegisterWindowCloseListener {

	private String TAG = "YSDKCallback";

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Log.d(TAG, "called");

		Log.d(TAG, "ret.flag" + ret.flag);
		Log.d(TAG, ret.toString());

		// The logging above runs even before the bridge is loaded. A result that arrives while
		// JSBridge.isLoad is false is dropped here, so no success or error response is sent and no
		// game start is reported.
		if (!JSBridge.isLoad){
			return;
		}

		// Flags not listed fall to default, which puts the raw flag into the message, so flag 9999
		// produces the text containing (9999).
		switch (ret.flag) {
		case 0:// 登录成功
			JSBridge.OnSignInYybResp(JSBridge.MakeSignInYybSuccResp(ret));

			// 游客账号(登录类型2)不上报防沉迷游戏开始
			if (ret.getLoginType() != 2) {
				YSDKApi.setAntiAddictGameStart();
			}

			break;
		case 1001:// QQ登录，用户取消授权
			// The cancel and refusal cases show a long toast on JSBridge.mMainActivity, then send
			// an empty error message so the script gets the error without a second text.
			Toast.makeText(JSBridge.mMainActivity, "用户取消授权，请重试", Toast.LENGTH_LONG).show();
			_signInQQErrorResp("");
			break;
		case 1002:
			_signInQQErrorResp("QQ登录失败，请重试");
			break;
		case 1003:
			_signInQQErrorResp("QQ登录异常，请重试");
			break;
		case 1004:
			_signInQQErrorResp("手机未安装手Q，请安装后重试");
			break;
		case 1005:
			_signInQQErrorResp("手机手Q版本太低，请升级后重试");
			break;
		case 2000:
			_signInWeChatErrorResp("手机未安装微信，请安装后重试");
			break;
		case 2001:
			_signInWeChatErrorResp("手机微信版本太低，请升级后重试");
			break;
		case 2002:// 微信登录，用户取消授权
			Toast.makeText(JSBridge.mMainActivity, "用户取消授权，请重试", Toast.LENGTH_LONG).show();
			_signInWeChatErrorResp("");
			break;
		case 2003:// 微信登录，用户拒绝授权
			Toast.makeText(JSBridge.mMainActivity, "用户拒绝了授权，请重试", Toast.LENGTH_LONG).show();
			_signInWeChatErrorResp("");
			break;
		case 2004:
			_signInWeChatErrorResp("微信登录失败，请重试");
			break;
		case 3100:// 失败。登录态过期，需要重新登录
			_signInQQErrorResp("您尚未登录或者之前的登录已过期，请重试");
			break;
		case 3101:// 失败。该用户没有实名信息，请完成实名认证后重试
			_signInQQErrorResp("您的账号没有进行实名认证，请实名认证后重试");
			break;
		case 3103:
			_signInQQErrorResp("您的账号没有进行实名认证，请完成实名认证后重试");
			break;
		case 3104:
			_signInQQErrorResp("免登录校验失败，请重启重试");
			break;
		case 3105:
			_signInQQErrorResp("您已退出登录，请重新登录");
			break;
		default:
			_signInQQErrorResp("未知错误(" + ret.flag + ")，请重试");
			break;
		}
	}

	/**
	 * Both error helpers pass the message unchanged to the same bridge call, so choosing
	 * _signInQQErrorResp or _signInWeChatErrorResp makes no difference to the response.
	 */
	private void _signInQQErrorResp(String errmsg) {
		JSBridge.OnSignInYybErrorResp(errmsg);
	}

	private void _signInWeChatErrorResp(String errmsg) {
		JSBridge.OnSignInYybErrorResp(errmsg);
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log.d(TAG, "called");
		Log.d(TAG, "flag:" + ret.flag);
		Log.d(TAG, "msg:" + ret.msg);
		Log.d(TAG, "platform:" + ret.platform);

		// This method only logs. Flag 3302 does nothing, 3303 and 3301 get their own lines, and
		// any other flag, including 0, is logged as logout.
		if (3302 == ret.flag) {
			// 3302 无需处理
		} else if (3303 == ret.flag) {
			Log.d(TAG, "diff account");
		} else if (3301 == ret.flag) {
			Log.d(TAG, "need login");
		} else {
			Log.d(TAG, "logout");
		}
	}

	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("flag:");
		stringBuilder.append(ret.flag);
		stringBuilder.append("\n");
		stringBuilder.append("msg:");
		stringBuilder.append(ret.msg);
		stringBuilder.append("\n");
		stringBuilder.append("platform:");
		stringBuilder.append(ret.platform);
		stringBuilder.append("\n");
		// Only the first person in the list is formatted, and a null or empty list logs the
		// fallback text instead, all as one debug line.
		if (ret.persons != null && ret.persons.size() > 0) {
			PersonInfo personInfo = ret.persons.firstElement();
			stringBuilder.append("UserInfoResponse json:");
			stringBuilder.append("\n");
			stringBuilder.append("nick_name: ");
			stringBuilder.append(personInfo.nickName);
			stringBuilder.append("\n");
			stringBuilder.append("open_id: ");
			stringBuilder.append(personInfo.openId);
			stringBuilder.append("\n");
			stringBuilder.append("userId: ");
			stringBuilder.append(personInfo.userId);
			stringBuilder.append("\n");
			stringBuilder.append("gender: ");
			stringBuilder.append(personInfo.gender);
			stringBuilder.append("\n");

			stringBuilder.append("picture_small: ");
			stringBuilder.append(personInfo.pictureSmall);
			stringBuilder.append("\n");

			stringBuilder.append("picture_middle: ");
			stringBuilder.append(personInfo.pictureMiddle);
			stringBuilder.append("\n");

			stringBuilder.append("picture_large: ");
			stringBuilder.append(personInfo.pictureLarge);
			stringBuilder.append("\n");
			stringBuilder.append("provice: ");
			stringBuilder.append(personInfo.province);
			stringBuilder.append("\n");
			stringBuilder.append("city: ");
			stringBuilder.append(personInfo.city);
			stringBuilder.append("\n");
			stringBuilder.append("country: ");
			stringBuilder.append(personInfo.country);
			stringBuilder.append("\n");
		} else {
			stringBuilder.append("relationRet.persons is bad");
		}
		Log.d(TAG, "OnRelationNotify" + stringBuilder.toString());
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// Returning null attaches no binary extra data to the crash report.
		return null;
	}

	@Override
	public String OnCrashExtMessageNotify() {
		Log.d(TAG, "OnCrashExtMessageNotify called");
		Date date = new Date();
		// A new formatter is built on each call and uses the default time zone, and HH gives a
		// 24-hour clock.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		return "new Upload extra crashing message for bugly on " + time;
	}

	@Override
	public void onWindowClose() {

	}

	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		// A nonzero ret skips the switch. When ret is 0, ruleFamily must be non-null, because
		// switching on a null String throws NullPointerException, and unlisted families match no
		// case.
		if (ret.ret == 0) {
			switch (ret.ruleFamily) {// 处理各弹窗规则
			case "xg_work_tip":// 未成年人工作日游戏时间限制
				break;
			case "xg_work_noplay":// 未成年人工作日提醒并禁玩规则
				break;
			case "xg_holiday_tip":// 未成年人节假日提醒
				break;
			case "xg_holiday_noplay":// 未成年人节假日提醒并禁玩规则
				break;
			case "xg_alltime_noplaytime":// 未成年人全天不在游戏时间
				break;
			case "xg_guset":// 游客限制
				break;
			}
		}
	}

	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		// This uses the same rule dispatch as onTimeLimitNotify, applied to login limits.
		if (ret.ret == 0) {
			switch (ret.ruleFamily) {// 处理各弹窗规则
			case "xg_work_tip":// 未成年人工作日游戏时间限制
				break;
			case "xg_work_noplay":// 未成年人工作日提醒并禁玩规则
				break;
			case "xg_holiday_tip":// 未成年人节假日提醒
				break;
			case "xg_holiday_noplay":// 未成年人节假日提醒并禁玩规则
				break;
			case "xg_alltime_noplaytime":// 未成年人全天不在游戏时间
				break;
			case "xg_guset":// 游客限制
				break;
			}
		}
	}

}
