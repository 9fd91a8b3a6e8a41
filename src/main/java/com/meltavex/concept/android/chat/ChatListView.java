/*
 * Chat message list that, on every size change, moves its selection to the adapter's count so the
 * view scrolls toward the newest rows, and hides the selector drawable.
 */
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

    public ChatListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getAdapter() != null) {
            setSelection(getAdapter().getCount());
        }
        getSelector().setVisible(false, false);
    }
}
