/*
 * Handler that turns message codes into chat-screen UI changes: code 2 shows the input bar, code 3
 * shows it only under a condition, and code 1 asks the fragment to post a history update; any
 * other code is ignored.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ChatContentFragment$1 extends Handler
{
    private ChatContentFragment owner;

    ChatContentFragment$1(ChatContentFragment fragment) {
        super();
        owner = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            // Code 2 comes from the keyboard-shown callback, which sends it only while the bar is
            // not already visible.
            case 2:
                owner.inputBarLayout.setVisibility(View.VISIBLE);
                break;

            // When the keyboard hides, the bar reappears only if the chat panel is the main view (isInputPanelShown).
            case 3:
                if (owner.isInputPanelShown()) {
                    owner.inputBarLayout.setVisibility(View.VISIBLE);
                }

                break;

            case 1:
                owner.postHistoryUpdate();
                break;
        }
    }
}
