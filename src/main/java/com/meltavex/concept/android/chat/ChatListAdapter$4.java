/*
 * Click listener built by createAvatarClickListener for one contact. It stops voice playback and
 * recording and hides the keyboard. It then opens the public-service settings for public accounts,
 * or the user profile for any other contact.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.mobile.android.voice.VoiceManager;

class ChatListAdapter$4 implements View.OnClickListener {

    private ChatListAdapter adapter;

    private Contact contact;

    ChatListAdapter$4(ChatListAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        VoiceManager.stopPlay();
        VoiceManager.stopRecord();
        Methods.hideSoftInput(adapter.inputView);
        // 联系人为公共服务帐号, 进入聊天设置
        if (contact.contactType == ContactType.PUBLIC_ACCOUNT) {
            PublicServiceSettingFragment.start(adapter.activity,
                    contact.userId, true);
        } else {
            // Profiles open only while the adapter has an activity. Long.parseLong throws
            // NumberFormatException if userId is not a decimal number.
            if (adapter.activity != null) {
                UserFragment.show(
                        adapter.activity,
                        Long.parseLong(contact.userId),
                        contact.userName);
            }
        }
    }
}
