/*
 * Long-click listener that starts a mention. It flags ChatContentFragment as typing, shows and
 * focuses the input field, inserts "@name " at the cursor and raises the keyboard.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;

class ChatListAdapter$6 implements
        android.view.View.OnLongClickListener {

    private ChatListAdapter adapter;

    private String mention;

    ChatListAdapter$6(ChatListAdapter adapter, String mention) {
        this.adapter = adapter;
        this.mention = mention;
    }

    @Override
    public boolean onLongClick(View v) {
        ChatContentFragment.sIsTyping = true;
        adapter.inputView.setVisibility(View.VISIBLE);
        adapter.inputView.requestFocus();
        final int position = adapter.inputView.getSelectionEnd();
        adapter.inputView.getText().insert(
                position, "@" + mention + " ");
        Methods.showSoftInput(adapter.inputView);
        adapter.inputView.performClick();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
