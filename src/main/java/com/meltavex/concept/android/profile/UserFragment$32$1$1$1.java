/*
 * Click listener placed on the header button once a group has been saved. Each tap broadcasts
 * chatcontentfragment_finish_self_action and then opens a normal group chat. The group id and name
 * come from the outermost UserFragment$32 callback, reached through owner.owner.owner.
 */
package com.meltavex.concept.android.profile;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;

class UserFragment$32$1$1$1 implements View.OnClickListener {
            private UserFragment$32$1$1 owner;

            UserFragment$32$1$1$1(UserFragment$32$1$1 owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(View v) {
                // The finish broadcast is sent before startChat, so it goes out before the new
                // chat is opened.
                owner.owner.owner.fragment.activity.sendBroadcast(new Intent(
                        "chatcontentfragment_finish_self_action"));
                ChatContentFragment.startChat(owner.owner.owner.fragment.activity,
                        owner.owner.owner.groupId, owner.owner.owner.groupName,
                        MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);

            }
        }
