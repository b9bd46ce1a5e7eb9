package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** The hint bubble beside the icon: a short text that the icon shows for a while. */
public class BubbleView extends TextView {
    public boolean enabled;

    public BubbleView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xcc333333);
        setPadding(16, 8, 16, 8);
        setVisibility(View.GONE);
    }

    /**
     * While enabled is false this does nothing, so the bubble stays hidden and keeps its old text.
     */
    public void show(String text) {
        if (enabled) {
            setText(text);
            setVisibility(View.VISIBLE);
        }
    }
}
