/*
 * Checks the app shell that JSBridge drives for the engine: the splash dialog, app info, stored
 * player data, logging, URL and dialog intents, the clipboard and reboot. Each test builds a fresh
 * MainActivity and captures engine output. Most calls post their work, so a test idles the main
 * looper before it looks at the result.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
	private MainActivity activity;
	private EngineOutput engine;

	@Before
	public void start() {
		// Created before the activity so that output printed during start-up is captured too.
		engine = new EngineOutput();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		engine.close();
	}

	/**
	 * Runs only the tasks that are already due; it doesn't move the clock, so timed work such as
	 * the tip rotation waits for idleFor.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsSplashAndLoadsEngine() {
		assertSame(activity, JSBridge.mMainActivity);
		assertTrue(activity.mSplashDialog.isShowing());
		assertTrue(JSBridge.isLoad);
	}

	@Test
	public void appInfo() throws Exception {
		assertEquals("com.dihong.bmh5", JSBridge.GetAppPackageName());
		assertEquals("1", JSBridge.GetAppPackageVersionCode());
	}

	@Test
	public void bcmUnityDataReadsEachKind() throws Exception {
		// Each value sits next to a "<key>TYPE" entry giving its kind: 1 an int, 2 a string, 4 a
		// boolean stored as an int, so sound 1 reads back as true.
		activity.getSharedPreferences("com.dijiang.bcm.v2.playerprefs", 0).edit()
				.putInt("coinsTYPE", 1).putInt("coins", 42)
				.putInt("nameTYPE", 2).putString("name", "hero")
				.putInt("soundTYPE", 4).putInt("sound", 1)
				.commit();
		assertEquals(42, new JSONObject(JSBridge.GetBcmUnityData("coins")).getInt("val"));
		assertEquals("hero", new JSONObject(JSBridge.GetBcmUnityData("name")).getString("val"));
		assertTrue(new JSONObject(JSBridge.GetBcmUnityData("sound")).getBoolean("val"));
		// A key with no type entry answers type 0 and no "val" field.
		JSONObject missing = new JSONObject(JSBridge.GetBcmUnityData("absent"));
		assertEquals(0, missing.getInt("type"));
		assertFalse(missing.has("val"));
	}

	@Test
	public void logsReachTheLog() {
		JSBridge.LogI("game", "info line");
		JSBridge.LogW("game", "warn line");
		JSBridge.LogE("game", "error line");
		assertEquals(3, ShadowLog.getLogsForTag("game").size());
		// The three calls come out in order, so the third entry, from LogE, has level ERROR.
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("game").get(2).type);
	}

	@Test
	public void openUrlStartsViewer() {
		// The intent is started from posted work, so idle() has to run before the started activity
		// can be read.
		JSBridge.OpenURL("https://example.com/page");
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/page", intent.getDataString());
	}

	@Test
	public void messageBoxButtonRunsScript() {
		JSBridge.MessageBoxOk("Notice", "Server closed", "OK", "game.onOk()");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Server closed", shadowOf(dialog).getMessage().toString());
		// Clicking the positive button hands the script to the engine, which prints it as "RunJS
		// <script>".
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(engine.text().contains("RunJS game.onOk()"));
	}

	@Test
	public void copyToClipboard() {
		JSBridge.CopyToClipBoard("invite-123");
		idle();
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-123", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void rebootSchedulesRelaunchAndFinishes() {
		// No idle is needed here, because the alarm and the finishing state are already set when
		// the call returns.
		JSBridge.doReboot();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashFollowsTheEngine() throws Exception {
		SplashDialog splash = activity.mSplashDialog;
		// 40.7 shows as "40%", so the fraction is cut off rather than rounded.
		JSBridge.loading(40.7);
		JSBridge.setFontColor("#FF0000");
		JSBridge.bgColor("#0000FF");
		JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
		idle();
		assertEquals("40%", splash.getPercentView().getText().toString());
		assertEquals(Color.RED, splash.getTipView().getCurrentTextColor());
		assertEquals(Color.BLUE, ((ColorDrawable) splash.getRoot().getBackground()).getColor());
		assertEquals("tip one", splash.getTipView().getText().toString());
		// Moving the clock by one tip interval turns the tip view from the first entry to the
		// second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashDialog.TIP_INTERVAL_MS));
		assertEquals("tip two", splash.getTipView().getText().toString());

		// Passing false hides the tip view with GONE, not INVISIBLE.
		JSBridge.showTextInfo(false);
		idle();
		assertEquals(View.GONE, splash.getTipView().getVisibility());
		JSBridge.hideSplash();
		idle();
		assertFalse(splash.isShowing());
	}
}
