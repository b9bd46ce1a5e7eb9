package com.tencent.ysdk.framework.hotfix.impl;

import android.content.Context;

import com.tencent.ysdk.libware.log.Logger;

import dalvik.system.DexClassLoader;

/** Loads a dex or jar file and checks that it holds the given class. */
class DexLoader {
    static boolean loadDex(Context context, String path, String className) {
        try {
            // Lookup is parent-first, so a class the app already has is found in the app, not in
            // the dex.
            DexClassLoader loader = new DexClassLoader(path, context.getDir("dexopt", Context.MODE_PRIVATE).getAbsolutePath(),
                    null, context.getClassLoader());
            return loader.loadClass(className) != null;
        } catch (Throwable e) {
            Logger.warn("YSDK Fix", "loadDex failed: " + e);
            return false;
        }
    }
}
