/*
 * Lazily created, process-wide holder for a Context. load passes that context to Hades.loadLibrary
 * together with the library name and id. setContext must be called first, because the context
 * starts as null. getInstance is synchronized, so concurrent first calls still create one
 * instance.
 */
package com.tencent.ysdk.hades;

import android.content.Context;

public class HadesManager {

    private static HadesManager instance = null;

    private Context context;

    private HadesManager() {
    }

    /**
     * Returns the shared manager instance.
     *
     * @return instance
     */
    public synchronized static HadesManager getInstance() {
        if (instance == null) {
            instance = new HadesManager();
        }

        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean load(String libname, String so_id) {
        return Hades.loadLibrary(context, libname, so_id);
    }

    /**
     * @param context for example, getApplicationContext.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
