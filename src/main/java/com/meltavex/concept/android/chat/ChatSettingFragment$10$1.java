/*
 * Database job queued by the clear-history button. It deletes the stored messages of the one
 * contact or of the whole room, chosen by the fragment's messageSource, and does nothing on the UI
 * thread afterwards.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.SingleDao;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class ChatSettingFragment$10$1 extends SampleDBUIRequest {

    private ChatSettingFragment$10 owner;

    ChatSettingFragment$10$1(ChatSettingFragment$10 owner) {
        this.owner = owner;
    }

    @Override
    public void dbOperation() {
        // With a null messageSource neither branch runs and nothing is deleted.
        if (owner.fragment.messageSource == MessageSource.SINGLE) {
            SingleDao.deleteSomeoneMessage(owner.fragment.contact.userId);
        } else if (owner.fragment.messageSource == MessageSource.GROUP) {
            GroupDao.deleteRoomMessage(owner.fragment.room);
        }
    }

    @Override
    public void onDbOperationFinishInUI() {
    }

}
