package com.meltavex.concept.android.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.meltavex.concept.android.view.ScrollOverListView;

public class ChatListView extends ScrollOverListView {
    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChatListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * On every resize, the list jumps to its end so the newest message stays in view, and the
     * selector highlight is hidden.
     */
    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        if (getAdapter() != null) {
            setSelection(getAdapter().getCount());
        }
        getSelector().setVisible(false, false);
    }
}
