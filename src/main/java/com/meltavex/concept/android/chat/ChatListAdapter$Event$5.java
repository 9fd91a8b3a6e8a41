/*
 * Item listener the adapter attaches to its resend dialog, which showResendDialog opens. Entry 0
 * copies the message history's data0 text to the legacy clipboard, entry 1 forwards the message,
 * and other entries are ignored.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

class ChatListAdapter$Event$5 implements AdapterView.OnItemClickListener {

    private ChatListAdapter$Event event;

    ChatListAdapter$Event$5(final ChatListAdapter$Event event) {
        this.event = event;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (position) {
        case 0:
            // COPY
            ClipboardManager cmb = (ClipboardManager) event.adapter.activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The message is read from the shared event when the entry is clicked, not when the
            // dialog opened.
            cmb.setText(event.message.getHistory().data0);
            break;
        case 1:
            // FORWARD
            event.adapter.forwardMessage(event.message);
            break;
        default:
            break;
        }
    }
}
