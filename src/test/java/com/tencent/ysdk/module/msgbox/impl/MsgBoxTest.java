/*
 * Tests the message box with methods run in name order. loginAndFetch logs in and, per poll,
 * advances the main looper one second until a request for /msgbox/get_msg?scene=login appears
 * among those made since the login. Shown pop-up and tips views are found by type among the
 * activity's window views. Messages are stored per user under MsgBoxModule.TAG + open_id; test d
 * writes that store directly, starts a fetch through the manager's private login listener by
 * reflection and checks which ids the request reports.
 */
package com.tencent.ysdk.module.msgbox.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.module.msgbox.MsgBoxApi;
import com.tencent.ysdk.module.user.UserApi;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;

import demo.JSBridge;
import demo.SdkTestBase;
import demo.TestEvents;
import ysdkserver.StandInServer;

/**
 * The message box: messages fetched after a new user's sign-in, stored, shown by type after their
 * delay and counted down; expired ones dropped; the after-pay messages.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MsgBoxTest extends SdkTestBase {

	/**
	 * Returns the first window view of the given class, or null when none is shown.
	 */
	private <T extends View> T shown(Class<T> type) {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	private void loginAndFetch() throws Exception {
		login("qq");
		// Counts requests before waiting, so only requests made after the login are searched.
		final int requests = StandInServer.requests.size();
		await("messages fetched", () -> {
			// Each poll advances the main looper one second, so delayed posts run while waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The sub-list is a view of StandInServer.requests, so it is read and turned to text
			// under that list's lock.
			synchronized (StandInServer.requests) {
				return StandInServer.requests.subList(requests, StandInServer.requests.size()).toString().contains("/msgbox/get_msg?scene=login");
			}
		});
	}

	@Test
	public void aMessagesShownByTypeAndCounted() throws Exception {
		loginAndFetch();
		// Messages show after their delay, so each poll advances the looper until both the pop-up
		// and the tips view are shown.
		await("pop-up", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shown(MsgBoxPopView.class) != null && shown(MsgBoxTipsView.class) != null;
		});
		assertEquals("A new event has started", shown(MsgBoxPopView.class).text.getText().toString());
		assertEquals("News: Version 2 is out", shown(MsgBoxTipsView.class).text.getText().toString());
		// The fetched messages must also open browser window 8 and show the "Welcome back" toast.
		assertNotNull(BrowserLauncher.getBrowser(8));
		assertTrue(ShadowToast.showedToast("Welcome back"));
		assertNotNull(TestEvents.last("YSDK_MsgBox_POP"));
		assertNotNull(TestEvents.last("YSDK_MsgBox_SHOW_TOAST"));

		// The store maps message ids to messages; after being shown once, pop1 has one show left.
		HashMap stored = (HashMap) MsgBoxStorage.load(MsgBoxModule.TAG + UserApi.getInstance().getLoginRecord().open_id);
		assertEquals(1, ((MsgBoxMessage) stored.get("pop1")).getRemainingShows());

		// The pop-up's button opens browser window 2; closing the tips removes its view from the
		// window manager.
		shown(MsgBoxPopView.class).button.performClick();
		assertNotNull(BrowserLauncher.getBrowser(2));
		shown(MsgBoxTipsView.class).close.performClick();
		assertEquals(null, shown(MsgBoxTipsView.class));
	}

	@Test
	public void bApiShowsAMessage() throws Exception {
		MsgBoxMessage message = new MsgBoxMessage();
		message.setMessageId("api1");
		message.setMessageType(3);
		message.setToastText("From the game");
		// End times are in seconds: currentTimeMillis / 1000 + 60 is one minute ahead.
		message.setEndTime(System.currentTimeMillis() / 1000 + 60);
		MsgBoxApi.getInstance().showMessage(message);
		// Runs the posted main-thread work so the toast is shown before the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("From the game"));
		assertEquals("YSDK_MSGBOX_1", MsgBoxApi.getInstance().getVersion());
	}

	@Test
	public void cAfterPayMessages() throws Exception {
		login("qq");
		APMidasResponse paid = new APMidasResponse();
		paid.setResultCode(APMidasResponse.PAYRESULT_SUCC);
		APMidasPayAPI.setNextResponse(paid);
		// With the next pay response set to success, the after-pay message arrives later, so each
		// poll advances the looper one second.
		YSDKApi.recharge("1", "60", false, null, "", ret -> { });
		await("after-pay toast", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return ShadowToast.showedToast("Thanks for your purchase");
		});
	}

	@Test
	public void dExpiredAndUsedMessagesOnTheNextFetch() throws Exception {
		// old1 ended 10 seconds ago; pop1 is still current but has no shows left.
		MsgBoxMessage expired = new MsgBoxMessage();
		expired.setMessageId("old1");
		expired.setEndTime(System.currentTimeMillis() / 1000 - 10);
		MsgBoxMessage used = new MsgBoxMessage();
		used.setMessageId("pop1");
		used.setEndTime(System.currentTimeMillis() / 1000 + 3600);
		used.setRemainingShows(0);
		HashMap<String, MsgBoxMessage> stored = new HashMap<String, MsgBoxMessage>();
		stored.put("old1", expired);
		stored.put("pop1", used);
		// Signs in through JSBridge and waits for the login record's open_id, which the storage
		// key needs.
		JSBridge.SignInYyb("qq");
		await("login", () -> !UserApi.getInstance().getLoginRecord().open_id.isEmpty());
		MsgBoxStorage.save(MsgBoxModule.TAG + UserApi.getInstance().getLoginRecord().open_id, stored);
		// Reaches the module's private manager and its loginListener by reflection, to start a
		// fetch without a new login.
		Object module = com.tencent.ysdk.module.ModuleManager.getInstance().getModule("msgBox");
		java.lang.reflect.Field managerField = MsgBoxModule.class.getDeclaredField("manager");
		managerField.setAccessible(true);
		java.lang.reflect.Field listenerField = MsgBoxManager.class.getDeclaredField("loginListener");
		listenerField.setAccessible(true);
		MsgBoxManager.MsgBoxLoginListener listener = (MsgBoxManager.MsgBoxLoginListener) listenerField.get(managerField.get(module));
		final int requests = StandInServer.requests.size();
		listener.requestMessages();
		// Copies the request list before streaming and skips the requests made before this fetch.
		await("fetch", () -> new java.util.ArrayList<String>(StandInServer.requests).stream().skip(requests).anyMatch(r -> r.contains("msgbox")));
		String sent = new java.util.ArrayList<String>(StandInServer.requests).stream().skip(requests).filter(r -> r.contains("msgbox")).findFirst().get();
		// The fetch must report pop1 as used and leave out the expired old1.
		assertTrue(sent.contains("used_msgs=pop1"));
		assertFalse(sent.contains("old1"));
	}
}
