/*
 * Text watcher on the chat input that keeps the send button's colors and the fragment's isHidden
 * flag in step with the text. isHidden ends up true only for non-blank text under 2000 chars, and
 * the send listener sends only when it is set. scrollPosition records the text length so the
 * cursor can be placed later.
 */
package com.meltavex.concept.android.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;
import android.graphics.Color;

class ChatContentFragment$ChatEvent$1 implements TextWatcher {
    private ChatContentFragment$ChatEvent event;

    ChatContentFragment$ChatEvent$1(ChatContentFragment$ChatEvent event) {
        this.event = event;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Spaces, carriage returns and newlines are stripped before the emptiness test, so " \n"
        // counts as empty; tabs are not stripped.
        if (!TextUtils.isEmpty(String.valueOf(text).replace(" ", "").replace("\r", "").replace("\n", ""))) {
            if (text.length() < 2000) {
                this.event.fragment.scrollPosition = text.length();
                // Colors are reapplied only on the step from inactive to active, since isHidden is
                // still false on the first non-blank change.
                if (!this.event.fragment.isHidden) {
                    this.event.fragment.sendButton.setBackgroundColor(this.event.fragment.getResources2().getColor(R.color.chat_send_button_active));
                    this.event.fragment.sendButton.setTextColor(Color.WHITE);
                }

                this.event.fragment.isHidden = true;
                return;
            }

            // At 2000 chars or more, a toast is shown and the button turns inactive; isHidden then
            // falls through to false, which blocks sending.
            Methods.showToastId(R.string.ChatContentFragment_java_8, false);
            this.event.fragment.sendButton.setBackgroundColor(this.event.fragment.getResources2().getColor(R.color.chat_send_button_inactive));
            this.event.fragment.sendButton.setTextColor(this.event.fragment.getResources2().getColor(R.color.chat_send_button_inactive_text));
            this.event.fragment.scrollPosition = text.length();
        } else {
            this.event.fragment.scrollPosition = 0;
            if (this.event.fragment.isHidden) {
                this.event.fragment.sendButton.setBackgroundColor(this.event.fragment.getResources2().getColor(R.color.chat_send_button_inactive));
                this.event.fragment.sendButton.setTextColor(this.event.fragment.getResources2().getColor(R.color.chat_send_button_inactive_text));
            }
        }

        this.event.fragment.isHidden = false;
    }
}
