/*
 * A RelativeLayout that inflates its own children from a layout looked up by name through
 * ResourceIds. It then keeps the icon image, title text and red-dot image views for callers.
 */
package com.tencent.ysdk.module.icon.impl.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.libware.ui.res.ResourceIds;

public class IconItemView extends RelativeLayout {
    protected ImageView icon;
    protected TextView  word;
    protected ImageView redDot;

    public IconItemView(Context context) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(ResourceIds.getLayoutId("com_tencent_ysdk_icon_item_view"), this);

        // Must follow inflate, since findViewById only finds children already added to this view.
        initViews();
    }

    private void initViews() {
        icon = (ImageView) findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_item_icon"));
        word = (TextView) findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_item_word"));
        redDot = (ImageView) findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_item_red"));
    }

    public void setRedVisible(boolean visible) {
        // INVISIBLE hides the dot but keeps its layout space.
        redDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
