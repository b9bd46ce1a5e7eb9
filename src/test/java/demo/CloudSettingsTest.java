package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.HotfixManager;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.module.cloud.CloudSettingApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ysdkserver.StandInServer;

/** Cloud settings pulled from the stand-in server: config, patch list, the cloud event, a bad reply. */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest extends SdkTestBase {

	/**
	 * Counts the reported events named YSDK_CLOUD that have an empty app key, walking an array
	 * copy of the event list.
	 */
	private static int cloudEvents() {
		int n = 0;
		for (UserAction.Event e : UserAction.events.toArray(new UserAction.Event[0])) {
			if (e.appKey.isEmpty() && e.name.equals("YSDK_CLOUD")) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void cloudConfigAndPatchReachTheApp() throws Exception {
		byte[] patch = "patch dex bytes".getBytes("UTF-8");
		StandInServer.files.put("ysdk_patch.jar", patch);
		// The MD5 is taken from the same text the server serves, so the downloaded file only
		// matches it when its bytes arrived whole.
		final String md5 = Md5Util.getStringMd5("patch dex bytes");
		JSONArray patches = new JSONArray().put(new JSONObject().put("fileName", "ysdk_patch.jar").put("md5", md5)
				.put("url", StandInServer.BASE + "/files/ysdk_patch.jar").put("updateType", 1));
		StandInServer.sdkConf = new JSONObject().put("YSDK_ICON_VERSION", "YSDK_9").toString();
		StandInServer.patchInfo = patches.toString();

		CloudSettingApi.pullCloudSettings(CloudSettingApi.PULL_CLOUD_SCENE_START);
		// The pull runs in the background, so each result is polled with await instead of being
		// asserted straight after the call.
		await("cloud config", () -> "YSDK_9".equals(Config.readConfig("YSDK_ICON_VERSION", "")));
		final File patchFile = new File(HotfixManager.getInstance().getPatchDexPath());
		await("patch download", () -> patchFile.exists() && md5.equals(Md5Util.getFileMd5(patchFile)));
		// The pulled patch list is stored exactly as served, under YSDK_PATCH_ITEM.
		assertEquals(patches.toString(), activity.getSharedPreferences("YSDK_PATCH", 0).getString("YSDK_PATCH_ITEM", ""));
		await("cloud event", () -> cloudEvents() > 0);
		assertTrue("a good pull is reported a success", TestEvents.last("YSDK_CLOUD").success);
	}

	@Test
	public void badReplyLeavesConfig() throws Exception {
		String before = Config.readConfig("YSDK_ICON_VERSION", "");
		// Counting events before the pull lets a new cloud event mark that the bad reply was
		// handled.
		final int events = cloudEvents();
		StandInServer.sdkConf = "not json";
		CloudSettingApi.pullCloudSettings(CloudSettingApi.PULL_CLOUD_SCENE_START);
		await("cloud event", () -> cloudEvents() > events);
		assertEquals(before, Config.readConfig("YSDK_ICON_VERSION", ""));
		// The app still has its window after the bad reply.
		assertTrue(activity.getWindow() != null);
	}
}
