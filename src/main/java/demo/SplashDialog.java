/*
 * Builds a full-screen, non-cancelable dialog in code: a black vertical layout holding a 0–100
 * horizontal progress bar, a percent label and a tip label. setTips starts a main-thread Handler
 * loop that shows one tip and reposts itself every TIP_INTERVAL_MS. dismissSplash removes that
 * callback before closing, so the loop stops with the dialog. The other setters change colors,
 * progress or label visibility.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The full-screen splash shown while the game loads: a background, a loading percentage and tips
 * that take turns every few seconds. JSBridge drives it from JS.
 */
public class SplashDialog extends Dialog {
	/**
	 * The tips change every three seconds.
	 */
	static final long TIP_INTERVAL_MS = 3000;

	private final LinearLayout root;
	private final TextView tipView;
	private final TextView percentView;
	private final ProgressBar progressBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Empty until setTips, so nextTip posts nothing and no loop runs.
	 */
	private String[] tips = new String[0];
	private int tipIndex;

	/**
	 * Shows tips[tipIndex % tips.length] and reposts itself. With three tips, tipIndex 4 shows
	 * tips[1]. Nothing is posted when the array is empty.
	 */
	private final Runnable nextTip = new Runnable() {
		@Override
		public void run() {
			if (tips.length > 0) {
				tipView.setText(tips[tipIndex % tips.length]);
				tipIndex++;
				handler.postDelayed(this, TIP_INTERVAL_MS);
			}
		}
	};

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.BLACK);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		percentView = new TextView(context);
		tipView = new TextView(context);
		root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(percentView);
		root.addView(tipView);
		setFontColor(Color.WHITE);
		setPercent(0);
		setContentView(root);
		setCancelable(false);
	}

	public void dismissSplash() {
		// The pending tip is removed even when the dialog is not showing, so no post outlives it.
		handler.removeCallbacks(nextTip);
		if (isShowing()) {
			dismiss();
		}
	}

	public void setFontColor(int color) {
		percentView.setTextColor(color);
		tipView.setTextColor(color);
	}

	public void setTips(String[] tips) {
		this.tips = tips;
		tipIndex = 0;
		// Dropping any pending post first keeps a single loop alive; otherwise each call would add
		// another loop and the tips would change faster.
		handler.removeCallbacks(nextTip);
		tipView.setText("");
		// Runs directly so the first tip appears at once and the next one after the interval.
		nextTip.run();
	}

	public void setBackgroundColor(int color) {
		root.setBackgroundColor(color);
	}

	public void setPercent(int percent) {
		progressBar.setProgress(percent);
		// The label shows the number as given, for example "42%".
		percentView.setText(percent + "%");
	}

	public void showTextInfo(boolean show) {
		// GONE also frees the two labels' space in the layout.
		int visibility = show ? View.VISIBLE : View.GONE;
		percentView.setVisibility(visibility);
		tipView.setVisibility(visibility);
	}

	TextView getTipView() {
		return tipView;
	}

	TextView getPercentView() {
		return percentView;
	}

	LinearLayout getRoot() {
		return root;
	}
}
