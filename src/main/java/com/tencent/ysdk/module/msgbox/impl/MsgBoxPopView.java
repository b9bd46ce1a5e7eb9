/*
 * Lays out a message as a vertical card of title, text, action button and close button.
 * bindMessage fills the card from a MsgBoxMessage and wires the action button. Both buttons take
 * the card out of its window through remove.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.launcher.ExternalLauncher;

/** The pop-up message: its title and text, a button that opens its page, and a close. */
class MsgBoxPopView extends LinearLayout {
    final TextView title;
    final TextView text;
    final Button button;
    final Button close;

    MsgBoxPopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(32, 32, 32, 32);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        button = new Button(context);
        close = new Button(context);
        close.setText("Close");
        addView(title);
        addView(text);
        addView(button);
        addView(close);
        // Close works from construction, but the action button does nothing until bindMessage sets
        // its listener.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    void bindMessage(final MsgBoxMessage message) {
        title.setText(message.getTitle());
        text.setText(message.getToastText());
        button.setText(message.getPushButtonText());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message's button URL from the SDK's current activity and then removes
                // the card, so one tap both follows the link and dismisses the card.
                ExternalLauncher.openWebPage(YsdkManager.getInstance().getActivity(), message.getPushButtonUrl(), 2);
                remove();
            }
        });
    }

    void remove() {
        // Only a card still attached to a window is removed, so a second removal is skipped.
        if (getParent() != null) {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
        }
    }
}
