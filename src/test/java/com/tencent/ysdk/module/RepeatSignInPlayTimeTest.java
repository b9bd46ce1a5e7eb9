package com.tencent.ysdk.module;

import static org.junit.Assert.assertEquals;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import demo.SdkTestBase;
import ysdkserver.StandInServer;

/**
 * The auto login signs the same user in again while the game runs: the play time not yet reported
 * is still sent. Alone in its class, as the auto-login timer is registered once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatSignInPlayTimeTest extends SdkTestBase {

	@Test
	public void playTimeAddsUpAcrossTheAutoLogin() throws Exception {
		final List<AntiAddictRet> timeLimits = new ArrayList<AntiAddictRet>();
		YSDKApi.setAntiAddictListener(AntiAddictionTest.collect(timeLimits, new ArrayList<AntiAddictRet>()));
		// With a 5-second limit, the 4 seconds before the auto login plus the 2 after make 6. The
		// limit is only reached if the time before the renewal is still sent.
		StandInServer.limitSeconds = 5;
		final int start = StandInServer.requests.size();
		login("qq");
		await("first report", () -> AntiAddictionTest.lastSent(start, "/hope/judgeTiming", "context") != null);
		settle();
		Thread.sleep(4000);

		final int renewed = StandInServer.requests.size();
		// Moving the clock 5 minutes brings on the auto login.
		advanceMinutes(5);
		await("auto login", () -> AntiAddictionTest.lastSent(renewed, "/hope/judgeLogin", "openid") != null);
		settle();
		Thread.sleep(2000);
		// Another 5 minutes brings on the next play-time report.
		advanceMinutes(5);
		await("time limit", () -> !timeLimits.isEmpty());
		assertEquals("xg_work_tip", timeLimits.get(0).ruleFamily);
	}
}
