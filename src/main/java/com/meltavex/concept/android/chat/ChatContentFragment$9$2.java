/*
 * Positive-button handler for the business-card confirmation dialog. It holds the card fields read
 * from the broadcast and, when clicked, passes them unchanged to the fragment's sendBusinessCard.
 */
package com.meltavex.concept.android.chat;

import android.content.DialogInterface;

class ChatContentFragment$9$2 implements DialogInterface.OnClickListener {
    private ChatContentFragment$9 outer;
    /**
     * The fields are fixed when the dialog is built, so each broadcast gets its own handler with
     * its own card.
     */
    private long uid;
    private String headUrl;
    private String name;
    private String desc;
    private String type;
    private String subtype;

    ChatContentFragment$9$2(ChatContentFragment$9 receiver, long uid, String name, String headUrl, String desc, String type, String subtype) {
        this.outer = receiver;
        this.uid = uid;
        this.name = name;
        this.headUrl = headUrl;
        this.desc = desc;
        this.type = type;
        this.subtype = subtype;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.outer.fragment.sendBusinessCard(this.uid, this.name, this.headUrl, this.desc, this.type, this.subtype);
    }
}
