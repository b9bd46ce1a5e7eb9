package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;

import eldetia.game.browser.ExportJavaFunction;

/**
 * The app's start: shows the splash, starts the SDK with its callbacks and passes the activity's
 * lifecycle on to it. The JS engine runs the game above it and calls JSBridge.
 */
public class MainActivity extends Activity {
	public SplashDialog mSplashDialog;
	private final YSDKCallback ysdkCallback = new YSDKCallback();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the SDK starts, so bridge calls made from its callbacks find the activity.
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.show();

		YSDKApi.onCreate(this);
		// The listeners are set before handleIntent, so a result carried by the launch intent
		// reaches them.
		YSDKApi.setUserListener(ysdkCallback);
		YSDKApi.setBuglyListener(ysdkCallback);
		YSDKApi.setAntiAddictListener(ysdkCallback);
		YSDKApi.setAntiRegisterWindowCloseListener(ysdkCallback);
		// The launch intent may carry a WeChat answer or a wake-up; later intents arrive through
		// onNewIntent.
		YSDKApi.handleIntent(getIntent());

		// The engine is up once the activity has started it; from here on JS hears login results.
		JSBridge.isLoad = true;
	}

	/**
	 * Not cancelable, so the dialog closes only through its button, which then runs js in the
	 * engine.
	 */
	public void MessageBoxOk(String title, String message, String okText, final String js) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ExportJavaFunction.RunJS(js);
					}
				})
				.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YSDKApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YSDKApi.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		YSDKApi.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YSDKApi.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YSDKApi.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YSDKApi.handleIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
}
