/*
 * Restores the icon when the float menu's web window closes: it clears the window reference,
 * detaches the menu and mask, and shows the icon again with no picture URL.
 */
package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.framework.web.browser.WebWindow;

class WebCloseListener implements WebWindow.OnCloseListener
{
    final IconWindowManager manager;

    WebCloseListener(IconWindowManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClose()
    {
        this.manager.removeH5Window();
        this.manager.hideFloatWindow();
        this.manager.showIconWindow(null);
    }
}
