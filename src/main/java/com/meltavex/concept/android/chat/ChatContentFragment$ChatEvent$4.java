/*
 * Focus listener for the chat input: gaining focus closes the bottom panels, and losing focus
 * calls clearFocus on the view that lost it.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class ChatContentFragment$ChatEvent$4 implements View.OnFocusChangeListener {
    private ChatContentFragment$ChatEvent event;

    ChatContentFragment$ChatEvent$4(ChatContentFragment$ChatEvent event) {
        this.event = event;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.event.fragment.hideBottomPanels();
        } else {
            view.clearFocus();
        }

    }
}
