/*
 * Click handler that switches between the input bar and the hidden panel. When isInputPanelShown
 * is false, it hides the soft keyboard, swaps the input bar for the hidden panel and sets the text
 * icon. Otherwise it brings back the input bar with the keyboard and focus, puts the cursor at
 * scrollPosition, hides the panel and sets the talk icon.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class ChatContentFragment$ChatEvent$2 implements View.OnClickListener {
    private ChatContentFragment$ChatEvent event;

    ChatContentFragment$ChatEvent$2(ChatContentFragment$ChatEvent event) {
        this.event = event;
    }

    public void onClick(View view) {
        if (!this.event.fragment.isInputPanelShown()) {
            // hideBottomPanels runs only when loadData returns true; the rest of this branch runs
            // either way.
            if (this.event.fragment.loadData()) {
                this.event.fragment.hideBottomPanels();
            }

            ChatUtil.hideSoftInput(this.event.fragment.inputEditText, this.event.fragment.inputMethodManager);
            this.event.fragment.inputBarLayout.setVisibility(View.GONE);
            this.event.fragment.hiddenPanel.setVisibility(View.VISIBLE);
            this.event.fragment.keyboardButton.setImageResource(R.drawable.v5_0_1_chat_text_button);
        } else {
            Methods.showSoftInput(this.event.fragment.inputEditText);
            this.event.fragment.inputBarLayout.setVisibility(View.VISIBLE);
            this.event.fragment.inputEditText.requestFocus();
            this.event.fragment.inputEditText.setSelection(this.event.fragment.scrollPosition);
            this.event.fragment.hiddenPanel.setVisibility(View.GONE);
            this.event.fragment.keyboardButton.setImageResource(R.drawable.v5_0_1_chat_talk_button);
        }
    }
}
