/*
 * Shows a full-screen, translucent share panel as a sub-panel window, with five share buttons
 * whose clicks go to a ShareListener. show() adds or updates the window and sizes every button
 * icon to 54 dp. It then puts a network logo on the bbs button, either from the cached logoBitmap
 * or by starting LogoLoader, which later applies the logo through LogoApplier. Once a listener is
 * set, a click on any button or on the background dismisses the window. The shown flag stops
 * show() from adding the view again until dismiss() clears it.
 */
package com.tencent.ysdk.module.share.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.ui.ScreenUtil;
import com.tencent.ysdk.libware.ui.res.ResourceIds;

public class SharePanelView extends RelativeLayout implements View.OnClickListener {

    private final String panelLayoutName = "com_tencent_ysdk_share_panel_view";
    private final String landPanelLayoutName = "com_tencent_ysdk_share_panel_view_land";
    private final String containerName = "com_tencent_ysdk_container";

    private final String bbsName = "com_tencent_ysdk_bbs";
    private final String wxName = "com_tencent_ysdk_wx";
    private final String wxTimeLineName = "com_tencent_ysdk_wx_time_line";
    private final String qqName = "com_tencent_ysdk_qq";
    private final String qzoneName = "com_tencent_ysdk_qzone";
    private final String screenshotName = "com_tencent_ysdk_screenshot";

    private Context context;
    private WindowManager windowManager;
    /**
     * Set at the end of show() and cleared by dismiss(). While it is true, show() returns without
     * touching the window.
     */
    private boolean shown = false;
    private boolean bbsVisible;

    private LinearLayout buttonContainer;
    /**
     * Package-private so that LogoLoader can post to it and LogoApplier can set its icon.
     */
    TextView bbsButton;
    private TextView wxButton;
    private TextView wxTimeLineButton;
    private TextView qqButton;
    private TextView qzoneButton;
    private ImageView screenshotView;

    private ShareListener listener;

    /**
     * Logo cache shared with LogoLoader. It is written on the download thread and read by
     * loadLogo, so a download starts only while it is still null.
     */
    Bitmap logoBitmap;

    public SharePanelView(Context context) {
        super(context);

        this.context = context;
        // initViews must run first, because bindListeners dereferences the button fields that it
        // fills.
        initViews();
        bindListeners();
    }

    private void initViews() {
        final String layoutName;
        final String bbsButtonName;
        final String buttonContainerName;
        final String wxButtonName;
        final String wxTimeLineButtonName;
        final String qqButtonName;
        final String qzoneButtonName;

        layoutName = landPanelLayoutName;
        buttonContainerName = containerName;
        bbsButtonName = bbsName;
        wxButtonName = wxName;
        wxTimeLineButtonName = wxTimeLineName;
        qqButtonName = qqName;
        qzoneButtonName = qzoneName;

        // Inflates with this as the root, so the layout's views become children of the panel and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(
                ResourceIds.getLayoutId(layoutName), this);

        buttonContainer = (LinearLayout) findViewById(ResourceIds.getViewId(buttonContainerName));
        bbsButton = (TextView) findViewById(ResourceIds.getViewId(bbsButtonName));
        wxButton = (TextView) findViewById(ResourceIds.getViewId(wxButtonName));
        wxTimeLineButton = (TextView) findViewById(ResourceIds.getViewId(wxTimeLineButtonName));
        qqButton = (TextView) findViewById(ResourceIds.getViewId(qqButtonName));
        qzoneButton = (TextView) findViewById(ResourceIds.getViewId(qzoneButtonName));
    }

    private void bindListeners() {
        bbsButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        wxTimeLineButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);

        // The panel listens too, so a tap outside the buttons reaches onClick and closes the
        // panel.
        this.setOnClickListener(this);
    }

    private void showSharingToast() {
        Toast t = Toast.makeText(context, "正在分享...", Toast.LENGTH_LONG);
        t.show();
    }

    /**
     * Forces each button's top drawable to a 54 dp square. One try block covers all five buttons,
     * so a button without a top drawable throws, the error is printed, and the buttons after it
     * keep their original size.
     */
    private void resizeIcons() {
        try {
            int pixel = ScreenUtil.dpToPx(getContext(), 54);
            Rect bounds = new Rect(0, 0, pixel, pixel);

            // Index 1 of getCompoundDrawables() is the top drawable. It is set again so that the
            // TextView lays out with the new bounds.
            Drawable bbsDrawable = bbsButton.getCompoundDrawables()[1];
            bbsDrawable.setBounds(bounds);
            bbsButton.setCompoundDrawables(null, bbsDrawable, null, null);

            Drawable wxDrawable = wxButton.getCompoundDrawables()[1];
            wxDrawable.setBounds(bounds);
            wxButton.setCompoundDrawables(null, wxDrawable, null, null);

            Drawable wxTimeLineDrawable = wxTimeLineButton.getCompoundDrawables()[1];
            wxTimeLineDrawable.setBounds(bounds);
            wxTimeLineButton.setCompoundDrawables(null, wxTimeLineDrawable, null, null);

            Drawable qqDrawable = qqButton.getCompoundDrawables()[1];
            qqDrawable.setBounds(bounds);
            qqButton.setCompoundDrawables(null, qqDrawable, null, null);

            Drawable qzoneDrawable = qzoneButton.getCompoundDrawables()[1];
            qzoneDrawable.setBounds(bounds);
            qzoneButton.setCompoundDrawables(null, qzoneDrawable, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the cached bitmap at once when there is one. Otherwise it downloads the logo on a
     * new thread, and LogoApplier later applies it the same way.
     */
    private void loadLogo() {
        if (bbsButton == null) {
            return;
        }

        if (logoBitmap != null) {
            Drawable bbsDrawable = new BitmapDrawable(logoBitmap);

            int pixel = ScreenUtil.dpToPx(bbsButton.getContext(), 54);
            Rect bounds = new Rect(0, 0, pixel, pixel);
            bbsDrawable.setBounds(bounds);
            bbsButton.setCompoundDrawables(null, bbsDrawable, null, null);
        } else {
            new Thread(new LogoLoader(this)).start();
        }
    }

    /**
     * Looked up lazily from the activity that is current at the first call, then kept for every
     * later call.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) YsdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void show() {
        if (shown) {
            // 这里应该不能再弹窗了
            return;
        }

        windowManager = getWindowManager();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;

        // getParent() is non-null once addView has attached the view. Calling addView again on an
        // attached view would make the window manager throw.
        if (this.getParent() == null) {
            windowManager.addView(this, params);
        } else {
            windowManager.updateViewLayout(SharePanelView.this, params);
        }

        resizeIcons();
        // Runs after resizeIcons, so the logo drawable replaces the resized default bbs icon.
        loadLogo();

        // Setting the container's own params back makes it lay out again.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
        buttonContainer.setLayoutParams(layout);

        setVisibility(View.VISIBLE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setClickable(true);

        shown = true;
    }

    /**
     * Shows a scaled screenshot preview. The ImageView is looked up on every call, and a null or
     * recycled bitmap returns early, leaving the image it already had.
     */
    public void setScreenshot(Bitmap screenshotButton) {
        try {
            screenshotView = (ImageView) findViewById(ResourceIds.getViewId(screenshotName));

            if (screenshotButton == null || screenshotButton.isRecycled()) {
                return;
            }

            screenshotView.setImageBitmap(screenshotButton);

            int h = screenshotButton.getHeight();
            int w = screenshotButton.getWidth();

            RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) screenshotView.getLayoutParams();

            // Portrait divides the size by 1.5 and landscape by 2.5, truncated to int. For
            // example, a 1080x1920 bitmap becomes 720x1280 in portrait, and a 1920x1080 one
            // becomes 768x432 in landscape.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                parm.height = (int) (h / 1.5);
                parm.width = (int) (w / 1.5);
            } else {
                parm.height = (int) (h / 2.5);
                parm.width = (int) (w / 2.5);
            }

            screenshotView.setLayoutParams(parm);
        } catch (Exception e) {
            // A missing screenshot view or a params cast failure ends here, printed instead of
            // being thrown.
            e.printStackTrace();
        }
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setBbsVisible(boolean visible) {
        bbsVisible = visible;
        if (!visible) {
            bbsButton.setVisibility(GONE);
        } else {
            bbsButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Removes the window and clears shown, so the next show() adds the panel again.
     */
    public void dismiss() {
        windowManager = getWindowManager();
        windowManager.removeView(SharePanelView.this);
        shown = false;
    }

    @Override
    public void onClick(View v) {
        // With no listener nothing happens, not even dismissal, so the panel stays open on any
        // tap.
        if (listener == null) {
            return;
        }

        // Matches by identity against the five button fields. A tap on the background matches none
        // of them and only closes the panel.
        if (v == bbsButton) {
            listener.onBbsClick();
        } else if (v == wxButton) {
            listener.onWxClick();
        } else if (v == wxTimeLineButton) {
            listener.onWxTimeLineClick();
        } else if (v == qqButton) {
            listener.onQqClick();
        } else if (v == qzoneButton) {
            listener.onQzoneClick();
        }
        // The toast appears for button clicks but not for a background tap.
        if (v != SharePanelView.this) {
            showSharingToast();
        }
        // Runs after the callback, so the callback still sees the panel attached.
        dismiss();
    }

    /**
     * One callback per share button, each called from onClick on the UI thread before the panel
     * closes.
     */
    public interface ShareListener {

        void onBbsClick();

        void onWxClick();

        void onWxTimeLineClick();

        void onQqClick();

        void onQzoneClick();
    }

}
