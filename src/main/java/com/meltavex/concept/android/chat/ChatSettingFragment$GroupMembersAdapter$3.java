/*
 * Click listener on the add cell. It marks the fragment for reload and opens
 * ChatContactContentFragment with the room or the contact, chosen by messageSource; a null
 * messageSource opens nothing.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.MessageSource;

class ChatSettingFragment$GroupMembersAdapter$3 implements View.OnClickListener {

    private ChatSettingFragment$GroupMembersAdapter adapter;

    ChatSettingFragment$GroupMembersAdapter$3(ChatSettingFragment$GroupMembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Set before leaving so that onResume, on return, queues a database reload and the grid
        // shows any members that were added.
        adapter.fragment.needsReload = true;
        if (adapter.fragment.messageSource == MessageSource.GROUP) {
            ChatContactContentFragment.startWithRoom(adapter.fragment.activity, adapter.fragment.room);
        } else if (adapter.fragment.messageSource == MessageSource.SINGLE) {
            ChatContactContentFragment.startWithContact(adapter.fragment.activity, adapter.fragment.contact);
        }

    }

}
