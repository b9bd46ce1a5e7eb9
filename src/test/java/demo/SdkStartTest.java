/*
 * Checks how MainActivity starts the SDK through YSDKApi: modules and tasks come up once,
 * lifecycle calls reach the manager, launch intents are handled, and device and package info is
 * reported. The SDK's reported events are counted by name, and helpers read a zip comment and
 * encrypted columns directly.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.MatrixCursor;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.apk.ApkCommentReader;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.db.SecureDbUtil;
import com.tencent.ysdk.framework.task.TaskRegistry;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.launchgift.LaunchGiftApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The SDK's start from MainActivity through YSDKApi, its lifecycle, intents and info. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends SdkTestBase {

	/**
	 * Counts the reported events with this name and an empty app key, walking an array copy of the
	 * event list.
	 */
	private static int events(String name) {
		int n = 0;
		for (UserAction.Event e : UserAction.events.toArray(new UserAction.Event[0])) {
			if (e.appKey.isEmpty() && e.name.equals(name)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void initRunsOnceAndStartsModules() throws Exception {
		assertSame(activity, YsdkManager.getInstance().getActivity());
		assertNotNull(ModuleManager.getInstance().getModule("stat"));
		assertNotNull(ModuleManager.getInstance().getModule("launchGift"));
		assertEquals(1, events("YSDK_System_Init"));
		assertEquals(1, events("YSDK_System_Launch"));
		assertTrue(TaskRegistry.getInstance().isRegistered("YSDKAutoLogin"));

		// A second activity goes through setup, yet the init event count stays at 1, so init runs
		// once per process and not once per activity.
		Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		assertEquals(1, events("YSDK_System_Init"));
	}

	@Test
	public void lifecyclePassesOn() throws Exception {
		// The duration task is registered while the activity runs, dropped on stop and registered
		// again on the next start and resume.
		assertTrue(TaskRegistry.getInstance().isRegistered("YSDKDuration"));
		app.pause();
		assertTrue(YsdkManager.getInstance().getLastPauseTime() > 0);
		app.stop();
		assertFalse(TaskRegistry.getInstance().isRegistered("YSDKDuration"));
		app.restart().start().resume();
		assertTrue(TaskRegistry.getInstance().isRegistered("YSDKDuration"));
		app.pause().stop().destroy();
		// After destroy the manager no longer holds the activity.
		assertNull(YsdkManager.getInstance().getActivity());
	}

	@Test
	public void handleIntentTakesLaunchGift() {
		// Only an intent with the launch-from-YYB flag and its parameter turns on the launch gift,
		// and the parameter is kept as its extra data.
		Intent intent = new Intent().putExtra("INTENT_LAUNCH_FROM_YYB", true)
				.putExtra("INTENT_LAUNCH_FROM_YYB_PARAM", "gift=42");
		app.newIntent(intent);
		assertTrue(LaunchGiftApi.getInstance().checkLaunchGift());
		assertEquals("gift=42", com.tencent.ysdk.module.launchgift.LaunchGiftHelper.getExtraData());
		// The new intent replaces the activity's own intent.
		assertSame(intent, activity.getIntent());
	}

	@Test
	public void info() {
		assertEquals("1.6.8", YSDKApi.getVersion());
		assertEquals("73213123", YSDKApi.getChannelId());
		// With no package installed, WX reports not installed and an empty version string.
		assertFalse(YSDKApi.isPlatformInstalled(ePlatform.WX));
		assertEquals("", YSDKApi.getPlatformAppVersion(ePlatform.WX));

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.versionName = "8.0.40";
		// Installing a package named com.tencent.mm with version 8.0.40 makes WX report installed
		// with that version, while Guest still reports not installed.
		shadowOf(activity.getPackageManager()).installPackage(wx);
		assertTrue(YSDKApi.isPlatformInstalled(ePlatform.WX));
		assertEquals("8.0.40", YSDKApi.getPlatformAppVersion(ePlatform.WX));
		assertFalse(YSDKApi.isPlatformInstalled(ePlatform.Guest));
	}

	@Test
	public void channelFromApkComment() throws Exception {
		// Builds a small zip whose archive comment is the channel, so readComment reads it back
		// from the end of the file.
		File apk = File.createTempFile("channel", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("classes.dex"));
		zip.write(new byte[]{1, 2, 3});
		zip.closeEntry();
		zip.setComment("10001234");
		zip.close();
		assertEquals("10001234", ApkCommentReader.readComment(apk.getPath()));
	}

	/** A table helper's columns, encrypted with the device's key. */
	private static class SecureColumns extends SecureDbUtil {
		/**
		 * Writes the value encrypted into ContentValues, then builds a one-row cursor whose
		 * "token" column holds that ciphertext and whose "plain" column holds the raw text. It
		 * returns the stored ciphertext, the decrypted token and the read of the plain column.
		 */
		static String[] storeAndRead(String value) {
			ContentValues values = new ContentValues();
			putEncrypted(values, "token", value);
			MatrixCursor cursor = new MatrixCursor(new String[]{"token", "plain"});
			cursor.addRow(new Object[]{values.getAsString("token"), value});
			cursor.moveToFirst();
			return new String[]{values.getAsString("token"), getDecrypted(cursor, "token"), getDecrypted(cursor, "plain")};
		}
	}

	@Test
	public void secureColumnsComeBackWhole() {
		String[] stored = SecureColumns.storeAndRead("access-token-1");
		assertNotEquals("access-token-1", stored[0]);
		assertEquals("access-token-1", stored[1]);
		// getDecrypted gives back the text unchanged for a column that was never encrypted.
		assertEquals("a plain column reads as it is", "access-token-1", stored[2]);
	}
}
