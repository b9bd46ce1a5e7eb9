/*
 * Checks sign-in through YSDKApi and JSBridge: QQ, WeChat and guest logins, the stored record,
 * logout and account switch, wake-up intents, and user info. Answers reach the engine as SignInYyb
 * callback lines in the captured output, so helpers note the output length before a call and wait
 * for a new callback after it. WeChat answers through an intent that the test hands to
 * MainActivity, as the host would.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in through YSDKApi and JSBridge: QQ, WeChat, guest, the record, logout, wake-up, auto login, user info. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends SdkTestBase {

	/**
	 * Noting the output length first means an older SignInYyb callback can't end the wait; the
	 * newest one is then parsed as JSON.
	 */
	private JSONObject signIn(String platform) throws Exception {
		final int before = engine.text().length();
		JSBridge.SignInYyb(platform);
		await("SignInYyb", () -> engine.text().substring(before).contains("JSBridge.SignInYyb "));
		return new JSONObject(lastCallback("SignInYyb"));
	}

	private JSONObject signInWeChat() throws Exception {
		final int before = engine.text().length();
		JSBridge.SignInYyb("wx");
		settle();
		assertNotNull("WeChat answers through the app's intent", WXAPIFactory.lastAnswer);
		app.newIntent(WXAPIFactory.lastAnswer);
		await("SignInYyb", () -> engine.text().substring(before).contains("JSBridge.SignInYyb "));
		return new JSONObject(lastCallback("SignInYyb"));
	}

	/**
	 * Scans the YSDKCallback log in order, so the last "flag:" line wins; it returns 0 when there
	 * is none.
	 */
	private int lastWakeupFlag() {
		int flag = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDKCallback")) {
			if (item.msg.startsWith("flag:")) {
				flag = Integer.parseInt(item.msg.substring(5));
			}
		}
		return flag;
	}

	@Test
	public void qqLoginAndRecord() throws Exception {
		// Before any login the record is empty, so the callback value is the empty string.
		JSBridge.GetSignInYybData();
		settle();
		assertEquals("", lastCallback("GetSignInYybData"));

		JSONObject answer = signIn("qq");
		assertEquals(0, answer.getInt("flag"));
		assertEquals(ePlatform.PLATFORM_ID_QQ, answer.getInt("platform"));
		assertFalse(answer.getString("payToken").isEmpty());

		UserLoginRet record = new UserLoginRet();
		// getLoginRecord returns the platform and fills the record, whose open id, pf and pf key
		// match the sign-in answer.
		assertEquals(ePlatform.PLATFORM_ID_QQ, YSDKApi.getLoginRecord(record));
		assertEquals(answer.getString("openid"), record.open_id);
		assertEquals(record.pf, YSDKApi.getPf());
		assertEquals(record.pf_key, YSDKApi.getPfKey());
		JSBridge.GetSignInYybData();
		settle();
		assertEquals(answer.getString("openid"), new JSONObject(lastCallback("GetSignInYybData")).getString("openid"));
	}

	@Test
	public void weChatLogin() throws Exception {
		JSONObject answer = signInWeChat();
		assertEquals(0, answer.getInt("flag"));
		assertEquals(ePlatform.PLATFORM_ID_WX, answer.getInt("platform"));
		assertFalse(answer.getString("refreshToken").isEmpty());
		// After a WeChat login the register channel equals the app's channel id.
		assertEquals("73213123", YSDKApi.getRegisterChannelId());
	}

	@Test
	public void guestLogin() throws Exception {
		// Runs on the main thread through JSBridge's handler, and its answer arrives as a
		// SignInYyb callback whose open id starts with "G_".
		JSBridge.m_Handler.post(() -> YSDKApi.login(ePlatform.Guest));
		await("guest", () -> lastCallback("SignInYyb") != null);
		JSONObject answer = new JSONObject(lastCallback("SignInYyb"));
		assertEquals(ePlatform.PLATFORM_ID_GUEST, answer.getInt("platform"));
		assertTrue(answer.getString("openid").startsWith("G_"));
	}

	@Test
	public void cancelledLoginAnswersError() throws Exception {
		// The next QQ result is a cancel, which answers with an empty errmsg and shows a toast.
		Tencent.setNextResult(Tencent.RESULT_CANCEL);
		JSONObject answer = signIn("qq");
		assertEquals("", answer.getString("errmsg"));
		assertEquals("用户取消授权，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutAndAccountSwitch() throws Exception {
		signIn("qq");
		JSBridge.LogoutYyb();
		settle();
		// A fresh UserLoginRet has a nonzero flag, and after logout the stored record also comes
		// back with a nonzero flag.
		assertNotEquals(0, new UserLoginRet().flag);
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		assertNotEquals(0, record.flag);
		JSBridge.AccountSwitch();
		settle();
		// AccountSwitch answers with the text "null" through its callback.
		assertEquals("null", lastCallback("AccountSwitch"));
	}

	@Test
	public void wakeupAndSwitchUser() throws Exception {
		String openId = signIn("qq").getString("openid");
		// A QQ wake-up with the logged-in open id logs flag 3302, one with another open id logs
		// 3303, and after logout the same open id logs 3301.
		app.newIntent(new Intent().putExtra("platform", "qq").putExtra("openid", openId).putExtra("access_token", "a1"));
		settle();
		assertEquals(3302, lastWakeupFlag());

		app.newIntent(new Intent().putExtra("platform", "qq").putExtra("openid", "OTHER").putExtra("access_token", "a2")
				.putExtra("pay_token", "p2"));
		settle();
		assertEquals(3303, lastWakeupFlag());
		// switchUser(true) signs in as the open id from the wake-up, so the next SignInYyb answer
		// carries "OTHER".
		assertTrue(YSDKApi.switchUser(true));
		await("switched", () -> lastCallback("SignInYyb").contains("OTHER"));
		assertEquals(ePlatform.PLATFORM_ID_QQ, new JSONObject(lastCallback("SignInYyb")).getInt("platform"));

		YSDKApi.logout();
		app.newIntent(new Intent().putExtra("platform", "qq").putExtra("openid", openId));
		settle();
		assertEquals(3301, lastWakeupFlag());
	}

	@Test
	public void userInfoFillsPictures() throws Exception {
		signIn("qq");
		final UserRelationRet[] answer = new UserRelationRet[1];
		YSDKApi.queryUserInfo(ePlatform.QQ, new UserRelationListener() {
			@Override
			public void OnRelationNotify(UserRelationRet ret) {
				answer[0] = ret;
			}
		});
		await("user info", () -> answer[0] != null);
		PersonInfo person = answer[0].persons.firstElement();
		// The picture URLs end in the sizes "/30" for small and "/100" for large.
		assertTrue(person.pictureSmall.endsWith("/30"));
		assertTrue(person.pictureLarge.endsWith("/100"));
		assertFalse(person.nickName.isEmpty());

		// Without a listener, the answer shows only in the YSDKCallback log as a "nick_name: ..."
		// line.
		YSDKApi.queryUserInfo(ePlatform.QQ);
		await("callback", () -> ShadowLog.getLogsForTag("YSDKCallback").toString().contains("nick_name: " + person.nickName));
	}
}
