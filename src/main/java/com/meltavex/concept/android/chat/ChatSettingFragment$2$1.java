/*
 * Database job for an incoming chat broadcast. It reloads the room for groups and the contact
 * otherwise, then on the UI thread rebuilds the settings view and its title.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class ChatSettingFragment$2$1 extends SampleDBUIRequest {

    private ChatSettingFragment$2 outer;

    ChatSettingFragment$2$1(ChatSettingFragment$2 outer) {
        this.outer = outer;
    }

    @Override
    public void dbOperation() {
        if (outer.fragment.messageSource == MessageSource.GROUP) {
            outer.fragment.room.reload();
        } else {
            outer.fragment.contact.reload();
        }
        // Set before loadData runs so that loadData re-reads members from the database instead of
        // the passed contactList; the flag is cleared once the UI step is done.
        outer.fragment.needsReload = true;
    }

    @Override
    public void onDbOperationFinishInUI() {
        outer.fragment.loadData();
        outer.fragment.updateSubtitle();
        outer.fragment.needsReload = false;
    }

}
