/*
 * Builds the icon's menu from the item list IconStateUtil holds, one MenuItemView per item, and
 * handles a tap on an item by marking its news as read and opening its jump URL through
 * IconWindowManager. refresh must run after the list changes, because the rows are not rebuilt
 * otherwise. collapse swaps the float window back for the icon window.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ysdk.module.icon.impl.IconWindowManager;
import com.tencent.ysdk.module.icon.impl.RedPointManager;
import com.tencent.ysdk.module.icon.impl.item.IconItem;
import com.tencent.ysdk.module.icon.impl.item.IconItemView;

/** The icon's menu: one item a row, each opening its page in the float-menu browser window. */
public class FloatMenuView extends LinearLayout {
    public boolean showing;
    private boolean expanded;

    public FloatMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.argb(230, 40, 40, 40));
    }

    /** Rebuilds the items from the last menu reply. */
    public void refresh() {
        // Clearing first keeps a second refresh from adding each item twice.
        removeAllViews();
        for (final IconItem item : IconStateUtil.getInstance().getMenuList()) {
            final MenuItemView view = new MenuItemView(getContext(), item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the page opens, the item's red point is stored as seen with its last
                    // timestamp, and then it is cleared on both the item and its row.
                    RedPointManager.updateRedPointState(item.getRedId(), item.getLastTs());
                    item.setNew(false);
                    view.setRedVisible(false);
                    item.loadImage(view.iconView(), true);
                    IconWindowManager.getInstance().loadH5Url(item.getJumpUrl());
                }
            });
            addView(view);
        }
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
        // The flag and the visibility change together, so isExpanded matches what is on screen.
        setVisibility(expand ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Folds the menu back into the icon. */
    public void collapse() {
        setExpanded(false);
        showing = false;
        IconWindowManager.getInstance().hideFloatWindow();
        // The float window is hidden first and the icon is shown after it.
        IconWindowManager.getInstance().showIconWindow(null);
    }

    /** One menu item: its picture, title and red dot. */
    static class MenuItemView extends IconItemView {
        MenuItemView(Context context, IconItem item) {
            super(context);
            word.setText(item.getTitle());
            setRedVisible(item.refreshIsNew());
            item.loadImage(icon, false);
        }

        android.widget.ImageView iconView() {
            return icon;
        }
    }
}
