/*
 * Draws the floating icon as a picture with a red-dot overlay, and moves its window by writing
 * windowParams and updating the layout through IconWindowManager's WindowManager. Touches become
 * either a drag or a tap. A drag snaps the icon to the nearer screen edge and schedules autoHide,
 * which slides it half off that edge. A tap opens the menu window when IconStateUtil allows it.
 * setWindowParams must be called before moves can reach the window, and release cancels any
 * pending hide.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.libware.ui.res.ResourceIds;
import com.tencent.ysdk.module.icon.impl.IconWindowManager;
import com.tencent.ysdk.module.icon.impl.item.IconItem;

import java.io.InputStream;
import java.net.URL;

/**
 * The floating icon: its picture, a red dot while a menu item has news, dragged along the screen
 * edge and tapped into the menu. After a while untouched it slides half off the edge.
 */
public class IconView extends FrameLayout {
    /**
     * This size is shared by every icon. The red dot is a quarter of it (36 at 144), and a
     * half-hidden icon keeps iconWidth / 2 on screen.
     */
    public static int iconWidth = 144;
    public static int iconHeight = 144;
    /**
     * A finger may move fewer than this many raw pixels on each axis for an up to still count as a
     * tap.
     */
    private static final int TAP_SLOP = 12;

    public boolean showing;
    private final ImageView picture;
    private final ImageView redDot;
    private WindowManager.LayoutParams windowParams;
    private BubbleView bubbleView;
    private int iconX;
    private int iconY = 200;
    private boolean halfHidden;
    private float downX;
    private float downY;
    /**
     * These hold where the icon stood at touch-down. Each move adds the finger's raw offset from
     * downX and downY to them.
     */
    private int startX;
    private int startY;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            halfHidden = true;
            // The side is the one the icon is on when the hide runs. On a 1080 px screen, an icon
            // at x 0 goes to -72, and one at 936 goes to 1008.
            moveTo(iconX < IconWindowManager.getInstance().getWidthPx() / 2 ? -iconWidth / 2
                    : IconWindowManager.getInstance().getWidthPx() - iconWidth / 2, iconY);
        }
    };

    public IconView(Context context) {
        super(context);
        picture = new ImageView(context);
        picture.setImageResource(ResourceIds.getDrawableId("com_tencent_ysdk_icon"));
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        redDot = new ImageView(context);
        redDot.setImageResource(ResourceIds.getDrawableId("com_tencent_ysdk_icon_red"));
        addView(redDot, new LayoutParams(iconWidth / 4, iconHeight / 4, android.view.Gravity.TOP | android.view.Gravity.END));
        redDot.setVisibility(View.INVISIBLE);
    }

    public int getIconX() {
        return iconX;
    }

    public int getIconY() {
        return iconY;
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    public void setBubbleView(BubbleView bubble) {
        bubbleView = bubble;
    }

    /** Shows the picture at the URL the menu reply gave; the placeholder stays until it loads. */
    public void setIconData(final String picUrl) {
        if (picUrl == null || picUrl.length() == 0) {
            return;
        }
        // The download and decoding run on TaskExecutor's worker, and only the decoded bitmap goes
        // back to the main thread to be set on the view. A null bitmap or any exception leaves the
        // current picture.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(picUrl).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        TaskExecutor.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                picture.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The red dot shows while any menu item has news the user has not opened. */
    public void refreshRedPoint() {
        boolean hasNew = false;
        for (IconItem item : IconStateUtil.getInstance().getMenuList()) {
            // The |= form calls refreshIsNew on every item, instead of stopping at the first one
            // with news.
            hasNew |= item.refreshIsNew();
        }
        redDot.setVisibility(hasNew ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isRedPointShown() {
        return redDot.getVisibility() == View.VISIBLE;
    }

    public void onShow() {
        halfHidden = false;
        // The bubble only appears while the red dot is up, and BubbleView also needs its own
        // enabled flag to be set.
        if (bubbleView != null && isRedPointShown()) {
            bubbleView.show("New");
        }
    }

    public void scheduleAutoHide(long delayMs) {
        // Removing first leaves at most one pending hide, so the delay counts from the latest
        // call.
        removeCallbacks(autoHide);
        postDelayed(autoHide, delayMs);
    }

    public boolean isHalfHidden() {
        return halfHidden;
    }

    public void release() {
        removeCallbacks(autoHide);
        showing = false;
    }

    private void moveTo(int x, int y) {
        iconX = x;
        iconY = y;
        if (windowParams != null) {
            windowParams.x = x;
            windowParams.y = y;
            // While the view has no parent, the new position is only stored in the params.
            if (getParent() != null) {
                IconWindowManager.getInstance().getWindowManager().updateViewLayout(this, windowParams);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(autoHide);
                halfHidden = false;
                downX = event.getRawX();
                downY = event.getRawY();
                // An icon half-hidden on the left, at -iconWidth / 2, starts from 0, so dragging
                // or tapping brings it fully on screen.
                startX = Math.max(iconX, 0);
                startY = iconY;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(startX + (int) (event.getRawX() - downX), startY + (int) (event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
                // Example: a down at raw x 500 and an up at 508 is a move of 8 px, under 12, so it
                // is a tap. The icon then returns to its start point, which undoes any small moves
                // made during the tap.
                if (Math.abs(event.getRawX() - downX) < TAP_SLOP && Math.abs(event.getRawY() - downY) < TAP_SLOP) {
                    moveTo(startX, startY);
                    performClick();
                    // Without menu permission, the tap only fires the click.
                    if (IconStateUtil.getInstance().isMenuEnabled()) {
                        IconWindowManager.getInstance().hideIconWindow();
                        IconWindowManager.getInstance().showFloatWindow();
                    }
                } else {
                    int width = IconWindowManager.getInstance().getWidthPx();
                    // The icon snaps by its centre. With width 1080 and iconWidth 144, x 400 gives
                    // a centre of 472, under 540, so the icon goes to 0. x 500 gives 572, so it
                    // goes to 936.
                    moveTo(iconX + iconWidth / 2 < width / 2 ? 0 : width - iconWidth, iconY);
                    scheduleAutoHide(3000);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
