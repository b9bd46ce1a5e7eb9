package com.tencent.ysdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.task.TaskRegistry;
import com.tencent.ysdk.framework.web.browser.BrowserLauncher;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.realName.impl.RegisterRealNameActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import demo.JSBridge;
import demo.SdkTestBase;
import ysdkserver.StandInServer;

/**
 * Anti-addiction: play-time limits, login limits, the visitor pages, executed instructions, real
 * names. The play-time test runs first: the session tracker that sees the game go to the
 * background is registered on the process's first activity.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AntiAddictionTest extends SdkTestBase {
	/**
	 * Time-limit callbacks in arrival order, so index 0 is the first limit the SDK reported.
	 */
	private final List<AntiAddictRet> timeLimits = new ArrayList<AntiAddictRet>();
	private final List<AntiAddictRet> loginLimits = new ArrayList<AntiAddictRet>();
	/**
	 * Set by the window-close listener and never reset within a test, so tests await it turning
	 * true rather than checking it once.
	 */
	private final boolean[] windowClosed = {false};

	/**
	 * Runs before every test: real-name checks are turned off and the play limit is set to 5400
	 * seconds, that is 90 minutes, so only tests that lower these see limits.
	 */
	@Before
	public void listen() {
		StandInServer.realNameRequired = false;
		StandInServer.limitSeconds = 5400;
		// Installed anew for each test, so callbacks land in this instance's lists.
		YSDKApi.setAntiAddictListener(collect(timeLimits, loginLimits));
		YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
			@Override
			public void onWindowClose() {
				windowClosed[0] = true;
			}
		});
	}

	/** A listener that adds the time limits and the login limits to the lists. */
	static AntiAddictListener collect(final List<AntiAddictRet> timeLimits, final List<AntiAddictRet> loginLimits) {
		// Static so that other test classes can collect callbacks into their own lists.
		return new AntiAddictListener() {
			@Override
			public void onTimeLimitNotify(AntiAddictRet ret) {
				timeLimits.add(ret);
			}

			@Override
			public void onLoginLimitNotify(AntiAddictRet ret) {
				loginLimits.add(ret);
			}
		};
	}

	@Test
	public void aPlayTimeLimitAfterSignIn() throws Exception {
		// With zero seconds allowed, the limit is awaited right after sign-in without advancing
		// the clock.
		StandInServer.limitSeconds = 0;
		YSDKApi.setAntiAddictLogEnable(true);
		login("qq");
		await("time limit", () -> !timeLimits.isEmpty());
		assertEquals("xg_work_tip", timeLimits.get(0).ruleFamily);
		assertTrue(ShadowLog.getLogsForTag("YSDK_AntiAddiction").size() > 0);
		assertFalse(YSDKApi.isVisitorState());

		// Sending the activity to the background must drop the play-time task, and bringing it
		// back must register it again; setAntiAddictGameEnd then removes it and returns true.
		app.pause().stop();
		assertFalse(TaskRegistry.getInstance().isRegistered("YSDKGameDuration"));
		app.restart().start().resume();
		assertTrue(TaskRegistry.getInstance().isRegistered("YSDKGameDuration"));
		assertTrue(YSDKApi.setAntiAddictGameEnd());
		assertFalse(TaskRegistry.getInstance().isRegistered("YSDKGameDuration"));

		// Counting requests first makes the wait below see only the report this call sends.
		final int reports = StandInServer.requests.size();
		YSDKApi.reportAntiAddictExecute(timeLimits.get(0), 1_700_000_000_000L);
		await("report", () -> !sent(reports, "/hope/reportExecute").isEmpty());
		// The check passes whether the request carries the time in milliseconds or in seconds,
		// since both contain these digits.
		assertTrue(StandInServer.requests.toString().contains("1700000000"));
	}

	/** The page that window 2 shows, by the pushId its URL carries, or null (no window, or a script ran last). */
	private static String page() {
		String url = BrowserLauncher.getBrowser(2) == null ? null : BrowserLauncher.getBrowser(2).getWebView().getUrl();
		// A URL that does not start with http, such as a script load, counts as no page, so waits
		// keep polling; a URL with ?pushId=YSDKVisitorWindow gives YSDKVisitorWindow.
		return url == null || !url.startsWith("http") ? null : Uri.parse(url).getQueryParameter("pushId");
	}

	/** The requests the stand-in server took on that path, from the index on, in order. */
	private static List<Uri> sent(int from, String path) {
		List<Uri> found = new ArrayList<Uri>();
		String[] requests;
		// The server adds requests from its own thread, which would invalidate an unlocked sub-list.
		synchronized (StandInServer.requests) {
			// Copying to an array inside the lock lets the loop below run on a snapshot without
			// holding it.
			requests = StandInServer.requests.subList(from, StandInServer.requests.size()).toArray(new String[0]);
		}
		for (String request : requests) {
			// Matching path plus "?" skips requests that have no query and paths that only share
			// the prefix.
			if (request.startsWith(path + "?")) {
				// A scheme and host are prefixed so Uri parses the query;
				// "/hope/judgeLogin?context=" then yields context "".
				found.add(Uri.parse("http://host" + request));
			}
		}
		return found;
	}

	/** A query parameter of the last request the stand-in server took on that path, from the index on; or null. */
	static String lastSent(int from, String path, String name) {
		List<Uri> found = sent(from, path);
		// Null both when no request matched and when the newest one lacks the parameter.
		return found.isEmpty() ? null : found.get(found.size() - 1).getQueryParameter(name);
	}

	private static int seconds(String context) {
		// Null or "" counts as 0 seconds, so a first report with an empty context reads as 0.
		return context == null || context.isEmpty() ? 0 : Integer.parseInt(context);
	}

	@Test
	public void contextFollowsTheSignedInUser() throws Exception {
		final int start = StandInServer.requests.size();
		login("qq");
		// After the first report, two real seconds pass so the session has play time to carry.
		await("play time report", () -> lastSent(start, "/hope/judgeTiming", "context") != null);
		Thread.sleep(2000);
		// Each poll advances the clock five minutes to prompt another report, until one carries at
		// least 2 seconds.
		await("play time carried", () -> {
			advanceMinutes(5);
			return seconds(lastSent(start, "/hope/judgeTiming", "context")) >= 2;
		});
		settle();

		// Requests from here on belong to the guest sign-in; the qq user's later reports may still
		// be mixed in.
		final int guest = StandInServer.requests.size();
		JSBridge.m_Handler.post(() -> YSDKApi.login(ePlatform.Guest));
		await("visitor's report", () -> {
			advanceMinutes(5);
			return String.valueOf(lastSent(guest, "/hope/judgeTiming", "openid")).startsWith("G_");
		});
		// The visitor's login check carries an empty context rather than the qq user's seconds.
		assertEquals("", lastSent(guest, "/hope/judgeLogin", "context"));
		// The visitor's first report starts from nothing; later ones carry its own time.
		String first = null;
		// Takes the first report whose openid starts with G_, skipping any from the qq user.
		for (Uri report : sent(guest, "/hope/judgeTiming")) {
			if (first == null && report.getQueryParameter("openid").startsWith("G_")) {
				first = report.getQueryParameter("context");
			}
		}
		assertEquals(0, seconds(first));
	}

	@Test
	public void realNameInstructionOpensItsPageAndBackClosesIt() throws Exception {
		// Real names are required and no one is registered, so sign-in should push the real-name
		// page.
		StandInServer.realNameRequired = true;
		StandInServer.registered.clear();
		final int reports = StandInServer.requests.size();
		login("qq");
		await("real-name page", () -> "YSDKRealNameRegister".equals(page()));
		await("executed", () -> !sent(reports, "/hope/reportExecute").isEmpty());
		// The real-name page comes as an instruction, not as a login-limit callback.
		assertTrue(loginLimits.isEmpty());

		// Back on the page's dialog closes it; the close listener must fire and window 2 must be
		// gone.
		ShadowDialog.getLatestDialog().onBackPressed();
		await("window close", () -> windowClosed[0]);
		assertNull(BrowserLauncher.getBrowser(2));
	}

	@Test
	public void visitorLimitsAndPages() throws Exception {
		// With no visitor time allowed, a guest sign-in is expected to give a login limit.
		StandInServer.visitorLimitSeconds = 0;
		JSBridge.m_Handler.post(() -> YSDKApi.login(ePlatform.Guest));
		await("login limit", () -> !loginLimits.isEmpty());
		assertEquals("xg_guset", loginLimits.get(0).ruleFamily);
		assertTrue(YSDKApi.isVisitorState());
	}

	@Test
	public void visitorWindowThenGuide() throws Exception {
		StandInServer.visitorLimitSeconds = 3600;
		JSBridge.m_Handler.post(() -> YSDKApi.login(ePlatform.Guest));
		await("visitor window", () -> "YSDKVisitorWindow".equals(page()));
		// The page must still be showing after pending work runs, with no close and no limit.
		settle();
		assertEquals("YSDKVisitorWindow", page());
		assertFalse(windowClosed[0]);
		assertTrue(loginLimits.isEmpty());

		// Closing the visitor window is expected to open the guide page next.
		BrowserLauncher.getBrowser(2).close();
		await("window close", () -> windowClosed[0]);
		await("guide page", () -> "YSDKVisitorGuideWindow".equals(page()));
	}

	@Test
	public void pageButtonsAndRealNameRegistration() throws Exception {
		login("qq");
		StandInServer.visitorLimitSeconds = 3600;
		com.tencent.ysdk.framework.web.launcher.ExternalLauncher.openWebPage(activity, StandInServer.BASE + "/files/limit.html", 2);
		// A jsb: URL invokes a bridge call; registerRealName must start RegisterRealNameActivity,
		// which the wait finds by peeking at started activities.
		BrowserLauncher.getBrowser(2).getWebView().loadUrl("jsb://registerRealName/0/");
		await("real-name page", () -> {
			Intent started = shadowOf(activity).peekNextStartedActivity();
			return started != null && RegisterRealNameActivity.class.getName().equals(started.getComponent().getClassName());
		});

		// Robolectric does not launch started activities, so the form is built here on its own.
		ActivityController<RegisterRealNameActivity> form = Robolectric.buildActivity(RegisterRealNameActivity.class).setup();
		LinearForm page = new LinearForm(form.get());
		// Empty fields must put a message in the result view and leave the form open.
		page.submit("", "");
		await("refused", () -> page.result().length() > 0);
		assertFalse(form.get().isFinishing());
		page.submit("Zhang San", "110101199003074518");
		await("registered", () -> form.get().isFinishing());

		// The visitorLogin bridge call must end in a sign-in callback whose JSON carries platform
		// 7.
		BrowserLauncher.getBrowser(2).getWebView().loadUrl("jsb://visitorLogin/0/");
		await("visitor login", () -> String.valueOf(lastCallback("SignInYyb")).contains("\"platform\":7"));
	}

	/** The real-name form's fields, found by their place in the form. */
	private static class LinearForm {
		private final android.view.ViewGroup root;

		LinearForm(RegisterRealNameActivity activity) {
			// The content view's single child holds the form, in the order name, id, button,
			// result.
			root = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		}

		private android.view.View child(int i) {
			return ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(i);
		}

		void submit(String name, String id) {
			((TextView) child(0)).setText(name);
			((TextView) child(1)).setText(id);
			((Button) child(2)).performClick();
		}

		String result() {
			return ((TextView) child(3)).getText().toString();
		}
	}
}
