/*
 * Negative-button handler for the business-card dialog; it only dismisses the dialog, so no card
 * is sent.
 */
package com.meltavex.concept.android.chat;

import android.content.DialogInterface;

class ChatContentFragment$9$1 implements DialogInterface.OnClickListener {
    private ChatContentFragment$9 outer;

    ChatContentFragment$9$1(ChatContentFragment$9 receiver) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
