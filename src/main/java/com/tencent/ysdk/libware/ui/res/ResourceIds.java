package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.framework.YsdkManager;

/** Looks the SDK's resources up by name in the app's package; 0 when there is none. */
public class ResourceIds {
    /**
     * The name is looked up at run time in the app's own package, so the resource must be merged
     * there; 0 when there is no match.
     */
    private static int find(String name, String type) {
        Context context = YsdkManager.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return find(name, "layout");
    }

    public static int getViewId(String name) {
        return find(name, "id");
    }

    /**
     * Same lookup as getViewId.
     */
    public static int getId(String name) {
        return find(name, "id");
    }

    public static int getDrawableId(String name) {
        return find(name, "drawable");
    }
}
