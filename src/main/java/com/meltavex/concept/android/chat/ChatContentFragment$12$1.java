/*
 * Database request that refreshes the session title. It reloads the group room or the single
 * contact and copies its name into the fragment's sessionName, then writes that name to the title
 * view on the UI thread.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

final class ChatContentFragment$12$1 extends SampleDBUIRequest {
    private ChatContentFragment$12 owner;

    ChatContentFragment$12$1(ChatContentFragment$12 chatContentFragment$12) {
        owner = chatContentFragment$12;
    }

    public void dbOperation() {

        // If the source matches neither branch, or the matching record is null, sessionName keeps
        // its old value and the UI step just reapplies it.
        if (owner.owner.sessionSource == MessageSource.GROUP
                && owner.owner.room != null) {
            owner.owner.room.reload();
            owner.owner.sessionName = owner.owner.room.roomName;
        } else if (owner.owner.sessionSource == MessageSource.SINGLE
                && owner.owner.contact != null) {
            owner.owner.contact.reload();
            owner.owner.sessionName = owner.owner.contact.userName;
        }
    }

    public void onDbOperationFinishInUI() {
        owner.owner.sessionTitleView.setText(owner.owner.sessionName);
    }
}
