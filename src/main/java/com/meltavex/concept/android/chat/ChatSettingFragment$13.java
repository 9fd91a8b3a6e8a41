/*
 * Database job queued by the push switch. It copies the fragment's sendNotification into the
 * contact or the room and saves it, chosen by messageSource; nothing runs on the UI thread
 * afterwards.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class ChatSettingFragment$13 extends SampleDBUIRequest {

    private ChatSettingFragment fragment;

    ChatSettingFragment$13(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dbOperation() {
        // A null messageSource makes this enum switch throw NullPointerException.
        switch (fragment.messageSource) {
        case SINGLE:
            fragment.contact.isSendNotification = fragment.sendNotification;
            fragment.contact.save();
            break;
        case GROUP:
            fragment.room.isSendNotification = fragment.sendNotification;
            fragment.room.save();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDbOperationFinishInUI() {
    }

}
