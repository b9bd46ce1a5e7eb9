/*
 * Checks game and SDK event reporting, crash-report extras, the device token and OAID, and loading
 * of the Hades module. beforeStart encrypts a small module with AesFileCipher, records the MD5 of
 * the encrypted file and publishes file, key and MD5 through StandInServer.dexInfo. The
 * fingerprint test then waits for the decrypted copy, named after that MD5 plus "D" in the app
 * data dir, and compares it with the plain bytes. Methods run in name order, so
 * aFingerprintAndHadesAfterCloudReply runs first.
 */
package com.tencent.ysdk.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.safecloud.device.SCInterface;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.device.DeviceIdUtils;
import com.tencent.ysdk.module.hades.loader.crypto.AesFileCipher;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import javax.crypto.Cipher;

import demo.SdkTestBase;
import demo.TestEvents;
import ysdkserver.StandInServer;

/**
 * Event reporting, crash-report extras, the device fingerprint and OAID, and the Hades module,
 * which the cloud reply at the process's first start brings: that test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatCrashFingerprintTest extends SdkTestBase {
	/**
	 * The key used for the encryption below, also sent as "main" in dexInfo, so decryption uses
	 * the same key.
	 */
	private static final String HADES_KEY = "00112233445566778899aabbccddeeff";
	/**
	 * Plain module content; the decrypted file must match it byte for byte.
	 */
	private static final byte[] MODULE = "a native module's bytes".getBytes();
	/**
	 * Static so the test methods can name the decrypted file after the MD5 set in beforeStart.
	 */
	private static String hadesMd5;

	@Override
	protected void beforeStart() throws Exception {
		File plain = File.createTempFile("hades", ".so");
		Files.write(plain.toPath(), MODULE);
		File encrypted = File.createTempFile("hades", ".bin");
		new AesFileCipher().crypt(Cipher.ENCRYPT_MODE, plain, encrypted, HADES_KEY);
		byte[] data = Files.readAllBytes(encrypted.toPath());
		// The MD5 is of the encrypted file, the bytes served at /files/hades.bin, which the
		// reply's md5 field must match.
		hadesMd5 = Md5Util.getFileMd5(encrypted);
		StandInServer.files.put("hades.bin", data);
		StandInServer.dexInfo = new JSONObject().put("main", HADES_KEY).put("md5", hadesMd5)
				.put("url", StandInServer.BASE + "/files/hades.bin").toString();
	}

	@Test
	public void gameEventsCarryDefaultParams() throws Exception {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("item", "sword");
		// A custom event must keep the game's own params and also gain default ones such as
		// resolution.
		YSDKApi.reportEvent("Game_Buy", info, true);
		assertEquals("sword", TestEvents.last("Game_Buy").params.get("item"));
		assertNotNull(TestEvents.last("Game_Buy").params.get("resolution"));

		// Role level passed as the int 12 must be reported as the string "12".
		YSDKApi.reportGameRoleInfo("s1", "Server 1", "r9", "Hero", 12, 1700000000, 1700000500, new HashMap<String, String>());
		assertEquals("12", TestEvents.last("YSDK_Game_Role_Info").params.get("roleLevel"));
		assertNotNull(TestEvents.last("YSDK_Game_Role_Info").params.get("resolution"));
	}

	@Test
	public void sdkEventsOfStartAndLogin() throws Exception {
		assertNotNull(TestEvents.last("YSDK_System_Init"));
		assertEquals("cold", TestEvents.last("YSDK_System_Launch").params.get("launchType"));
		login("qq");
		await("login event", () -> TestEvents.last("YSDK_User_Login_qq") != null);
		// The login event's login_id must equal the openid in the last SignInYyb callback JSON.
		assertEquals(new JSONObject(lastCallback("SignInYyb")).getString("openid"), TestEvents.last("YSDK_User_Login_qq").params.get("login_id"));
		await("cloud event", () -> TestEvents.last("YSDK_CLOUD") != null);
	}

	@Test
	public void crashAsksGameForExtras() throws Exception {
		// An uncaught exception on a fresh thread reaches the crash reporting; join waits for the
		// thread to end, so lastExtras is set before the asserts.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		assertTrue(CrashReport.lastExtras.get("extmsg").startsWith("new Upload extra crashing message"));
		assertEquals("1.6.8", CrashReport.lastExtras.get("ysdkver"));
	}

	@Test
	public void aFingerprintAndHadesAfterCloudReply() throws Exception {
		await("token", () -> !SCInterface.instance.getToken().isEmpty());
		assertEquals("", DeviceIdUtils.getOaid());
		// Two awaits follow: the file can exist before all its bytes are written, so the length is
		// awaited too before the contents are compared.
		final File decrypted = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, hadesMd5 + "D");
		await("hades module decrypted", decrypted::exists);
		await("decrypted whole", () -> decrypted.length() == MODULE.length);
		assertArrayEquals(MODULE, Files.readAllBytes(decrypted.toPath()));
		assertFalse(activity.isFinishing());
	}
}
