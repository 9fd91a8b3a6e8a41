/*
 * Click handler that closes the input area: it hides the bottom panels, sets the bottom panel to
 * GONE and clears the input text.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class ChatContentFragment$ChatEvent$7 implements View.OnClickListener {
    private ChatContentFragment$ChatEvent event;

    ChatContentFragment$ChatEvent$7(ChatContentFragment$ChatEvent event) {
        this.event = event;
    }

    public void onClick(View view) {
        this.event.fragment.hideBottomPanels();
        this.event.fragment.bottomPanel.setVisibility(View.GONE);
        this.event.fragment.clearInput();
    }
}
