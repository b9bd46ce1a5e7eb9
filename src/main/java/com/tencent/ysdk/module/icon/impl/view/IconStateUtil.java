package com.tencent.ysdk.module.icon.impl.view;

import com.tencent.ysdk.module.icon.impl.item.IconItem;

import java.util.ArrayList;
import java.util.List;

/** What the last menu reply allows the floating icon and its menu to show. */
public class IconStateUtil {
    /**
     * One instance is shared by the icon, its menu and the red dot.
     */
    private static final IconStateUtil instance = new IconStateUtil();
    private boolean iconEnabled;
    private boolean menuEnabled;
    /**
     * The sandbox is on until a reply turns it off, while the icon and the menu start off.
     */
    private boolean sandboxEnabled = true;
    private String configVersion = "";
    private List<IconItem> menuList = new ArrayList<IconItem>();

    public static IconStateUtil getInstance() {
        return instance;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconConfig(boolean enabled) {
        iconEnabled = enabled;
    }

    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }

    /** The menu's tag: the version of the menu the client has, sent with the next request. */
    public String getConfigVersion() {
        return configVersion;
    }

    /**
     * A null tag is stored as an empty string, so getConfigVersion never returns null.
     */
    public void setRedPointConfig(String menuTag) {
        configVersion = menuTag == null ? "" : menuTag;
    }

    public boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    public void setSandboxConfig(boolean enabled) {
        sandboxEnabled = enabled;
    }

    public List<IconItem> getMenuList() {
        return menuList;
    }

    /**
     * A null list becomes an empty one, so callers can loop over getMenuList without a null check.
     * The given list is kept as it is, not copied.
     */
    public void setMenuList(List<IconItem> list) {
        menuList = list == null ? new ArrayList<IconItem>() : list;
    }
}
