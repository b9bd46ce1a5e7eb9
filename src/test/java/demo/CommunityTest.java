/*
 * Checks the KTPlay community and account calls and the Helpshift help calls that JSBridge passes
 * on for the engine. KTPlay, Core and Support here expose static fields with the last language,
 * shown state and screen, and these tests read them. Calls post their work, so each step idles the
 * main looper before it checks.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.helpshift.Core;
import com.helpshift.support.Support;
import com.ktplay.open.KTPlay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** KTPlay community and account, and Helpshift help, as JS calls them through JSBridge. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends SdkTestBase {

	/**
	 * Logs out after each test, because the account test expects to start with no one logged in.
	 */
	@After
	public void logoutKtPlay() {
		JSBridge.KTAccountManager_Logout();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ktplayCommunity() {
		assertTrue(JSBridge.KTPlay_isEnabled());
		JSBridge.KTPlay_setLanguage("zh", "en");
		JSBridge.KTPlay_show();
		idle();
		assertEquals("zh", KTPlay.preferredLanguage);
		assertTrue(KTPlay.shown);
	}

	@Test
	public void ktAccountLogsInAndUpdatesProfile() throws Exception {
		assertFalse(JSBridge.KTAccountManager_isLoggedIn());
		assertNull(JSBridge.KTAccountManager_currentAccount());
		// The login answers through a callback whose "user" object carries the game user id and
		// the userId used later for the profile lookup.
		JSBridge.KTAccountManager_loginWithGameUser("1001");
		idle();
		JSONObject user = new JSONObject(lastCallback("KTAccountManager_loginWithGameUser")).getJSONObject("user");
		assertEquals("1001", user.getString("gameUserId"));
		assertTrue(JSBridge.KTAccountManager_isLoggedIn());

		// With locks set to 1, updateProfile leaves the nickname as "player1001" but still changes
		// the gender to 2 and the avatar to "avatar.png".
		JSBridge.KTAccountManager_setUserProfileLocks(1);
		JSBridge.KTAccountManager_updateProfile("newName", "avatar.png", 2);
		idle();
		JSONObject current = new JSONObject(JSBridge.KTAccountManager_currentAccount());
		assertEquals("player1001", current.getString("nickname"));
		assertEquals(2, current.getInt("gender"));

		JSBridge.KTAccountManager_GetUserProfile(user.getString("userId"));
		idle();
		assertEquals("avatar.png", new JSONObject(lastCallback("KTAccountManager_GetUserProfile"))
				.getJSONObject("user").getString("headerUrl"));
	}

	@Test
	public void unknownKtUserAnswersError() throws Exception {
		// An unknown user id answers with an "error" object carrying code 404 and no "user".
		JSBridge.KTAccountManager_GetUserProfile("nobody");
		idle();
		JSONObject answer = new JSONObject(lastCallback("KTAccountManager_GetUserProfile"));
		assertFalse(answer.has("user"));
		assertEquals(404, answer.getJSONObject("error").getInt("code"));
	}

	@Test
	public void helpshiftScreens() {
		// Each Helpshift call records its screen name, and a FAQ section is named with its id, for
		// example "faq section 42".
		JSBridge.Helpshift_SetSDKLanguage("en");
		JSBridge.Helpshift_ShowAllFAQs();
		idle();
		assertEquals("en", Core.language);
		assertEquals("faqs", Support.shownScreen);
		JSBridge.Helpshift_ShowFAQSection("42");
		idle();
		assertEquals("faq section 42", Support.shownScreen);
		JSBridge.Helpshift_ShowConversation();
		idle();
		assertEquals("conversation", Support.shownScreen);
	}
}
