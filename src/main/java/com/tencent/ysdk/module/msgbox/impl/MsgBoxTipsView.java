/*
 * Shows a message as a one-line banner of text with a close mark. bindMessage sets the text, and
 * the close mark removes the banner from its window when the banner is attached.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The banner message at the top of the screen: its text and a close. */
class MsgBoxTipsView extends LinearLayout {
    final TextView text;
    final TextView close;

    MsgBoxTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.argb(220, 30, 30, 30));
        setPadding(24, 16, 24, 16);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        // A width of 0 with weight 1 gives the text all the space left over after the close mark.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(MsgBoxTipsView.this);
                }
            }
        });
    }

    void bindMessage(MsgBoxMessage message) {
        // A title "Sale" with the text "Half off" gives "Sale: Half off". An empty title gives
        // just the text.
        text.setText(message.getTitle().length() > 0 ? message.getTitle() + ": " + message.getToastText() : message.getToastText());
    }
}
