package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import ysdkserver.StandInServer;

/** The start command: the console starts the stand-in server and the app, and hands WeChat's answer on. */
@RunWith(RobolectricTestRunner.class)
public class AppConsoleTest {

	@Test
	public void signInsAnswerTheEngine() throws Exception {
		InputStream stdin = System.in;
		EngineOutput engine = new EngineOutput();
		try {
			// Each line becomes one JSBridge.SignInYyb call; readLine then returns null after the
			// second line, so run() tears the app down and returns.
			System.setIn(new ByteArrayInputStream("SignInYyb \"qq\"\nSignInYyb \"wx\"\n".getBytes("UTF-8")));
			new AppConsole().run();
		} finally {
			// Restores the real streams even if run() throws, so later tests don't read this input
			// or write into this buffer.
			System.setIn(stdin);
			engine.close();
		}
		// Splitting on the callback prefix leaves each answer at the start of a piece, with its
		// JSON up to the first newline; the last two pieces are the answers to "qq" (platform 1)
		// and "wx" (platform 2), in that order.
		String[] answers = engine.text().split("CallBackToJS JSBridge.SignInYyb ");
		assertEquals(1, new JSONObject(answers[answers.length - 2].split("\n")[0]).getInt("platform"));
		assertEquals(2, new JSONObject(answers[answers.length - 1].split("\n")[0]).getInt("platform"));
		assertTrue(engine.text().contains("intent to MainActivity.onNewIntent"));
		assertTrue(StandInServer.requests.toString().contains("/auth/wx_code_login"));
	}
}
