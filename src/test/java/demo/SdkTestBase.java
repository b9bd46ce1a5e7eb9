package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import ysdkserver.StandInServer;

/** Starts the stand-in server and the app as the host does, and waits for the SDK's answers. */
public abstract class SdkTestBase {
	/** The device's Android id, which a real device always has. */
	static final String DEVICE_ANDROID_ID = "5f2b9c1e7a3d4068";

	protected ActivityController<MainActivity> app;
	protected MainActivity activity;
	protected EngineOutput engine;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Before
	public void startApp() throws Exception {
		// Capture starts first so start-up output is included.
		engine = new EngineOutput();
		// Set before beforeStart() and the app's start, so anything read from the id at start sees
		// this value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ANDROID_ID);
		beforeStart();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		settle();
	}

	/** Runs before the app starts, on the fresh device. */
	protected void beforeStart() throws Exception {
	}

	@After
	public void stopEngine() {
		engine.close();
	}

	/** Lets background requests answer and the main looper run what they posted. */
	protected static void settle() throws InterruptedException {
		// Ten rounds of a 30 ms sleep then an idle, about 300 ms in all, without moving the looper
		// clock.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper before each check.
	 * The final check fails the test with the message.
	 */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out waiting for " + what, condition.call());
	}

	/** Signs in through the engine's call and waits for its answer to the engine. */
	protected void login(String platform) throws Exception {
		// Only output after this point counts, so an earlier answer can't satisfy the wait.
		final int before = engine.text().length();
		JSBridge.SignInYyb(platform);
		await("login", () -> engine.text().substring(before).contains("JSBridge.SignInYyb "));
	}

	protected static void advanceMinutes(long minutes) {
		// Moves only the main looper's clock and does not wait. Background threads see no time
		// pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
	}

	/** The last value JS got through CallBackToJS for the method, or null. */
	protected String lastCallback(String method) {
		String prefix = "CallBackToJS JSBridge." + method + " ";
		String[] lines = engine.text().split("\n");
		// Searches from the end so the latest answer wins. "CallBackToJS JSBridge.SignInYyb {...}"
		// gives "{...}".
		for (int i = lines.length - 1; i >= 0; i--) {
			if (lines[i].startsWith(prefix)) {
				return lines[i].substring(prefix.length());
			}
		}
		return null;
	}
}
