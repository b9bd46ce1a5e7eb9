package com.tencent.ysdk.libware.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes in pixels. */
public class ScreenUtil {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive dp: 10dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The width the app may draw in. */
    public static int getUsableWidth(Context context) {
        // The same value as getScreenWidth.
        return metrics(context).widthPixels;
    }

    /** The height the app may draw in. */
    public static int getUsableHeight(Context context) {
        // The same value as getScreenHeight.
        return metrics(context).heightPixels;
    }
}
