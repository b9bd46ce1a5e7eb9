/*
 * Checks the auto login that the app schedules from a stored login record. The record is written
 * to preferences before the app starts, and the test then drives the main looper's clock in
 * minutes and waits for the sign-in callbacks to reach the engine.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The auto login that CoreModule starts, from the record a previous run stored: first after
 * YSDK_NEXT_LOGIN_INTERVAL (5 minutes), then every 30 minutes. Alone in its class, as the timer is
 * registered once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends SdkTestBase {
	private static final String OPEN_ID = "STORED0PEN1D";

	@Override
	protected void beforeStart() throws Exception {
		// The expiration is in seconds and one hour ahead, so both stored tokens are still valid
		// when the auto login reads them.
		long expiration = System.currentTimeMillis() / 1000 + 3600;
		JSONObject record = new JSONObject().put("platform", 1).put("open_id", OPEN_ID).put("pf", "pf").put("pf_key", "k")
				.put("token", new JSONArray().put(new JSONObject().put("type", 1).put("value", "acc").put("expiration", expiration))
						.put(new JSONObject().put("type", 2).put("value", "pay").put("expiration", expiration)));
		RuntimeEnvironment.getApplication().getSharedPreferences("YSDK_USER", 0).edit()
				.putString("login_record", record.toString()).commit();
	}

	@Test
	public void autoLoginAfterFirstDelayThenOnTimer() throws Exception {
		// Four minutes is short of the five-minute first delay, so no SignInYyb callback should be
		// there yet.
		advanceMinutes(4);
		settle();
		assertNull("no auto login before the first delay", lastCallback("SignInYyb"));
		advanceMinutes(1);
		await("first auto login", () -> lastCallback("SignInYyb") != null);
		assertEquals(OPEN_ID, new JSONObject(lastCallback("SignInYyb")).getString("openid"));
		// Only output after this offset counts, so the callback from the first login can't satisfy
		// the timer check.
		final int before = engine.text().length();
		advanceMinutes(30);
		await("auto login on the timer", () -> engine.text().substring(before).contains("JSBridge.SignInYyb "));
		assertEquals(OPEN_ID, new JSONObject(lastCallback("SignInYyb")).getString("openid"));
	}
}
