/*
 * Click handler that toggles between the bottom panel and the soft keyboard, branching on
 * loadData. On false, it focuses the input, hides the keyboard and swaps in the bottom panel after
 * a delay. On true, it either closes an open emotion panel or hides the bottom panels and toggles
 * the keyboard. Every path except the emotion-panel return ends by hiding the hidden panel.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.view.View;
import com.meltavex.concept.android.R;

class ChatContentFragment$ChatEvent$3 implements View.OnClickListener {
    final ChatContentFragment$ChatEvent event;

    ChatContentFragment$ChatEvent$3(ChatContentFragment$ChatEvent event) {
        this.event = event;
    }

    public void onClick(View view) {
        if (!this.event.fragment.loadData()) {
            this.event.fragment.inputEditText.requestFocus();
            this.event.fragment.inputEditText.setSelection(this.event.fragment.scrollPosition);
            this.event.fragment.inputBarLayout.setVisibility(View.VISIBLE);
            if (this.event.fragment.isInputPanelShown()) {
                this.event.fragment.keyboardButton.setImageResource(R.drawable.v5_0_1_chat_talk_button);
            }

            // The keyboard hide is requested first and the panel swap is posted 200 ms later; new
            // Handler() binds to the calling thread's looper, so this must run on a thread that
            // has one, such as the UI thread.
            ChatUtil.hideSoftInput(this.event.fragment.inputEditText, this.event.fragment.inputMethodManager);
            (new Handler()).postDelayed(new ChatContentFragment$ChatEvent$3$1(this), 200L);
            this.event.fragment.emotionButton.setImageResource(R.drawable.v5_0_1_chat_text_button);
        } else {
            if (this.event.fragment.emotionPanel.getVisibility() == View.VISIBLE) {
                this.event.fragment.emotionPanel.setVisibility(View.GONE);
                this.event.fragment.bottomPanel.setVisibility(View.VISIBLE);
                this.event.fragment.emotionButton.setImageResource(R.drawable.v5_0_1_chat_text_button);
                // This early return skips the hiddenPanel step at the end of the method.
                return;
            }

            this.event.fragment.inputEditText.requestFocus();
            this.event.fragment.inputEditText.setSelection(this.event.fragment.scrollPosition);
            this.event.fragment.hideBottomPanels();
            this.event.fragment.inputMethodManager.toggleSoftInput(0, 2);
        }

        this.event.fragment.hiddenPanel.setVisibility(View.GONE);
    }
}
