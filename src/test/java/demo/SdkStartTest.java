package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ysdkserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	@Test
	public void smoke() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("VERSION " + YSDKApi.getVersion() + " channel " + YSDKApi.getChannelId());
		assertTrue(true);
	}
}
