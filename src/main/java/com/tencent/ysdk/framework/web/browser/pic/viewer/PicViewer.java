/*
 * Builds a full-screen dialog whose only view is an ImageView, and fills it with the picture at
 * the current position of a URL list. show stores the list and position, builds the view and
 * dialog, then calls load. Each tap goes through next, which either moves the position and calls
 * load again or dismisses the dialog. load downloads and decodes on a TaskExecutor worker and
 * hands the bitmap back to the main thread, where it is set only if the position has not moved
 * since the download began.
 */
package com.tencent.ysdk.framework.web.browser.pic.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.TaskExecutor;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** Shows a page's pictures full screen, one at a time; a tap shows the next, past the last it closes. */
public class PicViewer {
    private final Activity activity;
    private Dialog dialog;
    private ImageView imageView;
    private List<String> urls;
    /**
     * Position in urls of the picture being shown or fetched; pending downloads compare their own
     * snapshot against it before setting a bitmap.
     */
    private int index;

    private PicViewer(Activity activity) {
        this.activity = activity;
    }

    public static PicViewer with(Activity activity) {
        return new PicViewer(activity);
    }

    public void show(List<String> urls, int index) {
        this.urls = urls;
        this.index = index;
        imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView);
        dialog.show();
        load();
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void next() {
        // Example: with three URLs at index 1, 1 + 1 < 3, so index becomes 2 and that picture
        // loads; a tap at index 2 fails the test and dismisses the dialog.
        if (index + 1 < urls.size()) {
            index++;
            load();
        } else {
            dialog.dismiss();
        }
    }

    private void load() {
        // A starting index at or past the list's end loads nothing, leaving the dialog black.
        if (index >= urls.size()) {
            return;
        }
        final String url = urls.get(index);
        // Snapshot of the position this download serves, so a late bitmap for a picture the user
        // has already tapped past is dropped.
        final int shown = index;
        // Clears the previous picture so it does not stay on screen while the next one downloads.
        imageView.setImageDrawable(null);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    TaskExecutor.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shown == index) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including a failed connection, is only logged and the view
                    // stays blank.
                    Logger.warn("YSDK_PIC", url + ": " + e);
                }
            }
        });
    }
}
