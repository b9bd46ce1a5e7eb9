package demo;

import static org.junit.Assert.assertEquals;

import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.libware.crypto.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ysdkserver.StandInServer;

/** A patch list that the cloud settings stored in an earlier run is read and applied at the next start. */
@RunWith(RobolectricTestRunner.class)
public class HotfixStartTest extends SdkTestBase {
	/**
	 * The MD5 of the bytes the server serves, so the listed checksum matches the download.
	 */
	private static final String MD5 = Md5Util.getStringMd5("patch dex bytes");

	@Override
	protected void beforeStart() throws Exception {
		StandInServer.files.put("ysdk_patch.jar", "patch dex bytes".getBytes("UTF-8"));
		JSONArray patches = new JSONArray().put(new JSONObject().put("fileName", "ysdk_patch.jar").put("md5", MD5)
				.put("url", StandInServer.BASE + "/files/ysdk_patch.jar").put("updateType", 1));
		// Written in beforeStart, so the list is already stored when MainActivity starts the SDK.
		RuntimeEnvironment.getApplication().getSharedPreferences("YSDK_PATCH", 0).edit()
				.putString("YSDK_PATCH_ITEM", patches.toString()).commit();
	}

	@Test
	public void storedPatchListIsAppliedAtStart() throws Exception {
		// The load results hold strings: "1" for hasFix and "0" for skipFix.
		assertEquals("1", HotfixManager.getInstance().getLoadResults().get("hasFix"));
		assertEquals("0", HotfixManager.getInstance().getLoadResults().get("skipFix"));
		final File patchFile = new File(HotfixManager.getInstance().getPatchDexPath());
		await("patch download", () -> patchFile.exists() && MD5.equals(Md5Util.getFileMd5(patchFile)));
	}
}
