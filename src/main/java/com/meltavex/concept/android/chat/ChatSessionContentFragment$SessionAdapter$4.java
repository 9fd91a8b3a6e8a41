/*
 * Shows the long-press menu for a chat session row, titled with the captured display name. The
 * menu's string array is picked from the session's contact type, source, last message type and
 * room type. The selection goes to ChatSessionContentFragment$SessionAdapter$4$1, which reads this
 * listener's fields. The dialog builder is shared through the adapter, so each long press resets
 * its title and items before creating and showing a new dialog.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.R;

class ChatSessionContentFragment$SessionAdapter$4 implements View.OnLongClickListener {
    final ChatSessionContentFragment$SessionAdapter adapter;
    final String name;
    final Session session;

    ChatSessionContentFragment$SessionAdapter$4(ChatSessionContentFragment$SessionAdapter adapter, String name,
            Session session) {
        this.adapter = adapter;
        this.name = name;
        this.session = session;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        this.adapter.menuBuilder.setTitle(this.name);
        // string array resource holding the menu entries
        int arrayId = this.session.contactType == ContactType.PUBLIC_ACCOUNT ? R.array.long_click_chatsession_public_account_items : R.array.long_click_chatsession_single_items;
        // Group sessions override that default in priority order: system messages first, then
        // discussion groups, then freshman groups; other group room types keep the default chosen
        // above.
        if (this.session.source == MessageSource.GROUP) {
            if (this.session.lastMsgType == MessageType.GROUPSYSMSG) {
                arrayId = R.array.long_click_chatsession_lbsgroup_system_message_items;
            } else if (this.session.roomType == RoomType.DISCUESSION_GROUP) {
                arrayId = R.array.long_click_chatsession_group_items;
            } else if (this.session.roomType == RoomType.FRESH_MAN_GROUP) {
                arrayId = R.array.long_click_chatsession_lbs_freshman_group_items;
            }
        }
        // The item handler acts by index, so the order of entries in each array decides what each
        // position does.
        this.adapter.menuBuilder.setItems(this.adapter.fragment.getResources2().getStringArray(arrayId), new ChatSessionContentFragment$SessionAdapter$4$1(this));
        this.adapter.menuBuilder.create().show();
        // Returning true marks the long press as consumed, so the view does not also treat it as a
        // click.
        return true;
    }
}
