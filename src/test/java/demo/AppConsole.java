package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ysdkserver.StandInServer;

/**
 * Starts the SDK's stand-in server and the app (MainActivity under Robolectric, its host here) and
 * plays the JS engine's part: each typed line such as {@code loading 40} or {@code setTips ["a","b"]}
 * calls that JSBridge method with those arguments; return values and callbacks are printed. After
 * each line it plays the host's part for the intents the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

	public static void main(String[] args) {
		// Runs the test class through JUnitCore so Robolectric sets up the Android environment
		// before run(). The exit status is 0 only when the session ends without a failure.
		System.exit(new JUnitCore().run(AppConsole.class).wasSuccessful() ? 0 : 1);
	}

	/**
	 * The first idle() advances the looper clock by the time since this instance was built.
	 */
	private long lastIdle = System.currentTimeMillis();

	@Test
	public void run() throws Exception {
		StandInServer.start();
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		deliverIntents(app);
		System.out.println("app started: type a JSBridge method and its arguments, one call a line");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			try {
				Object result = call(line);
				if (result != null) {
					System.out.println("=> " + result);
				}
			} catch (Exception e) {
				// Prints the cause when there is one, so an exception thrown inside a JSBridge
				// method shows instead of its reflection wrapper.
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
			// Runs even after a failed line, so work the call had already posted still runs.
			idle();
			deliverIntents(app);
		}
		// Reached at end of input; the app is torn down in lifecycle order.
		app.pause().stop().destroy();
	}

	/** Runs the main looper for the time that has passed, and lets background work answer. */
	private void idle() throws InterruptedException {
		// Five rounds advance the main looper by the wall-clock time since the last round, with 40
		// ms sleeps between them. Background threads get time to post their replies, and delayed
		// posts fall due in step with real time.
		for (int i = 0; i < 5; i++) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastIdle));
			lastIdle = now;
			Thread.sleep(40);
		}
		// Runs whatever is due now without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * As Android would: an intent for MainActivity (singleTop) goes to its onNewIntent, one for
	 * another activity of the manifest starts that activity, any other is printed.
	 */
	private void deliverIntents(ActivityController<MainActivity> app) throws Exception {
		Intent intent;
		// Delivering one intent can start another, and the loop keeps going until none is left.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ComponentName component = intent.getComponent();
			if (component != null && component.getClassName().equals(MainActivity.class.getName())) {
				System.out.println("intent to MainActivity.onNewIntent");
				app.newIntent(intent);
			} else if (component != null && declared(component)) {
				System.out.println("started " + component.getClassName());
				Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
			} else {
				// Covers intents with no component or with an undeclared class, for example a view
				// intent for a URL.
				System.out.println("intent: " + intent.toUri(0));
			}
			idle();
		}
	}

	/**
	 * True only when the manifest declares the activity, because getActivityInfo throws
	 * NameNotFoundException otherwise.
	 */
	private static boolean declared(ComponentName component) {
		try {
			RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static Object call(String line) throws Exception {
		// Text before the first space is the method name and the rest is a run of JSON values. For
		// example, `loading 40` gives one Integer 40 and `setTips ["a","b"]` gives one JSONArray.
		int space = line.indexOf(' ');
		String name = space < 0 ? line : line.substring(0, space);
		List<Object> args = new ArrayList<Object>();
		if (space >= 0) {
			JSONTokener tokener = new JSONTokener(line.substring(space + 1));
			// nextClean returns 0 at the end of the text. back() returns the peeked character so
			// nextValue reads the whole value.
			while (tokener.nextClean() != 0) {
				tokener.back();
				args.add(tokener.nextValue());
			}
		}
		// The first public method with this name and argument count is used. getMethods gives no
		// fixed order, so overloads with the same count are ambiguous.
		for (Method m : JSBridge.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.size()) {
				Class<?>[] types = m.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					values[i] = convert(args.get(i), types[i]);
				}
				// invoke with a null target needs a static method.
				return m.invoke(null, values);
			}
		}
		throw new NoSuchMethodException("JSBridge." + name + " with " + args.size() + " argument(s)");
	}

	/**
	 * Numbers and numeric text go to double, so 40 becomes 40.0. A boolean parameter given text is
	 * true only for "true" in any case. A JSONArray is passed as parsed. Anything else becomes its
	 * string form, so JSON null turns into "null".
	 */
	private static Object convert(Object value, Class<?> type) {
		if (type == double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
		}
		if (type == boolean.class) {
			return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
		}
		if (type == JSONArray.class) {
			return value;
		}
		return String.valueOf(value);
	}
}
