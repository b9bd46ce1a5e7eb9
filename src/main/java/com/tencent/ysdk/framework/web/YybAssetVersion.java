/*
 * Scans the top-level asset names of the SDK context for the first one starting with "yyblite_"
 * and returns the part between the first and second underscore as a version string. It returns "0"
 * when there is no such asset, when the list is null or empty, or when listing throws.
 */
package com.tencent.ysdk.framework.web;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

public class YybAssetVersion {
    /**
     * 获取yyb list version
     */
    public static String getListVersion() {
        Context context = YsdkManager.getInstance().getContext();
        AssetManager am = context.getAssets();
        try {
            String[] list = am.list("");
            if (list == null) {
                return "0";
            }
            if (list.length <= 0) {
                return "0";
            }
            for (String filename : list) {
                if (!TextUtils.isEmpty(filename)) {
                    if (filename.startsWith("yyblite_")) {
                        String[] ret = filename.split("_");
                        // For example, "yyblite_123_x" gives "123"; a name of just "yyblite_"
                        // splits into a single element, so the whole file name is returned.
                        return ret.length > 1 ? ret[1] : filename;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("getYYBListVersion error:" + e.getMessage());
        }
        return "0";
    }
}
