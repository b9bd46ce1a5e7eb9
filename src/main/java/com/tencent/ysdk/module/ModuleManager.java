/*
 * Holds the SDK's modules in a name-keyed map that init fills once, start then starts, and
 * getModule reads. The map keeps insertion order, so start runs each module's init and then its
 * selfCheck in the order they were added, ending with antiAddiction. init must come before start,
 * or start finds nothing to run.
 */
package com.tencent.ysdk.module;

import android.app.Activity;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.AntiAddiction.impl.AntiAddictModule;
import com.tencent.ysdk.module.bugly.impl.BuglyModule;
import com.tencent.ysdk.module.h5game.H5GameModule;
import com.tencent.ysdk.module.icon.impl.IconModule;
import com.tencent.ysdk.module.immersiveicon.impl.ImmersiveIconModule;
import com.tencent.ysdk.module.launchgift.impl.LaunchGiftModule;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxModule;
import com.tencent.ysdk.module.pay.impl.PayModule;
import com.tencent.ysdk.module.realName.impl.RealNameModule;
import com.tencent.ysdk.module.stat.impl.StatModule;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginUserModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Creates the SDK's modules, starts them and finds them by name. */
public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    private final Map<String, BaseModule> modules = new LinkedHashMap<String, BaseModule>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public synchronized void init(Activity activity) {
        // The activity is not read; once the map has entries, later calls keep the first set of
        // modules.
        if (!modules.isEmpty()) {
            return;
        }
        add("stat", new StatModule());
        add("bugly", new BuglyModule());
        add("user_free_login", new FreeLoginUserModule());
        add("icon", new IconModule());
        add("immersiveIcon", new ImmersiveIconModule());
        add("launchGift", new LaunchGiftModule());
        add("h5game", new H5GameModule());
        add("realName", new RealNameModule());
        add("pay", new PayModule());
        add("msgBox", new MsgBoxModule());
        // getModule matches this key, not the module's own name field; AntiAddictionApi finds this
        // module under antiAddiction.
        add("antiAddiction", new AntiAddictModule());
    }

    private void add(String name, BaseModule module) {
        modules.put(name, module);
    }

    public void start() {
        // Iterates a copy of the values, so a change to the map while module code runs does not
        // break the loop; start is not synchronized.
        for (BaseModule module : new ArrayList<BaseModule>(modules.values())) {
            try {
                module.init();
                module.selfCheck();
            } catch (Exception e) {
                Logger.error("YSDK_DOCTOR", "module " + module.getClass().getSimpleName() + " failed to start: " + e);
            }
        }
    }

    public synchronized BaseModule getModule(String name) {
        return modules.get(name);
    }
}
