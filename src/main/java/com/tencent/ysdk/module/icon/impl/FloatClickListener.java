/*
 * Handles taps on the full-screen mask behind the float menu. If a web window is open, it closes
 * that window, collapses the menu and reports how long the menu was open. Otherwise it detaches
 * the menu and mask and shows the icon again.
 */
package com.tencent.ysdk.module.icon.impl;

import android.view.View;

import com.tencent.ysdk.module.stat.StatTypes;
import java.util.HashMap;

class FloatClickListener implements View.OnClickListener
{
    final IconWindowManager manager;

    FloatClickListener(IconWindowManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClick(View view)
    {
        if (this.manager.h5Window != null)
        {
            this.manager.h5Window.close();
            this.manager.floatMenu.collapse();

            HashMap gamerIcon = new HashMap();

            if (IconWindowManager.floatShowTime > 0L)
            {
                gamerIcon.put("showDuration", String.valueOf(System.currentTimeMillis() - IconWindowManager.floatShowTime));
                // Resetting to -1 means only the first tap after each showFloatWindow call carries
                // a showDuration entry.
                IconWindowManager.floatShowTime = -1L;
            }

            IconStatReporter.reportClickStat("YSDK_Icon_FLOAT_WINDOW_DURATION", 0, "floatWindowDuration", gamerIcon, StatTypes.StatAction.Click, "floatWindow");
        }
        else {
            this.manager.hideFloatWindow();
            this.manager.showIconWindow(null);
        }
    }
}
