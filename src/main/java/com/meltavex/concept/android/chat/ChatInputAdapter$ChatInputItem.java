/*
 * Holds one entry of the chat input grid: an icon resource, a label and a click listener, plus a
 * state that tells ChatInputAdapter whether to draw the entry or leave its cell blank.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

public class ChatInputAdapter$ChatInputItem {
    public View.OnClickListener clickListener;
    public int iconRes;
    public String text;
    public int state;

    public ChatInputAdapter$ChatInputItem() {
        this.state = ChatInputAdapter.STATE_EMPTY;
    }

    public ChatInputAdapter$ChatInputItem(int iconResId, String label, View.OnClickListener onClickListener) {
        this.iconRes = iconResId;
        this.text = label;
        this.clickListener = onClickListener;
        this.state = ChatInputAdapter.STATE_NORMAL;
    }
}
