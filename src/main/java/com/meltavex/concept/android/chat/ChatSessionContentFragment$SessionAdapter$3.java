/*
 * Handles a tap on a chat session row by opening the screen that fits the session. Group system
 * message sessions open the group system message list, public accounts open the public account
 * chat, and every other session opens the normal chat. The adapter, session and display name are
 * captured when the listener is built, so the tap acts on the session that row showed then.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.LBSGroupSysMsgContentFragment;
import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

class ChatSessionContentFragment$SessionAdapter$3 implements View.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter adapter;
    private Session session;
    private String name;

    ChatSessionContentFragment$SessionAdapter$3(ChatSessionContentFragment$SessionAdapter adapter, Session session,
            String name) {
        this.adapter = adapter;
        this.session = session;
        this.name = name;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The system message check comes before the contact type check, so a session whose last
        // message is a group system message takes this branch whatever its contact type.
        if (this.session.lastMsgType == MessageType.GROUPSYSMSG) {
            DBEvent.post(new ChatSessionContentFragment$SessionAdapter$3$1(this));
            // The fragment starts with null arguments, so it gets nothing about this particular
            // session from here.
            TerminalIAcitvity.startFragment(this.adapter.fragment.activity, LBSGroupSysMsgContentFragment.class, null);
        } else if (this.session.contactType == ContactType.PUBLIC_ACCOUNT) {
            // The sid string is parsed to a long; Long.parseLong throws NumberFormatException when
            // it is null or not a decimal number.
            PublicAccountChatFragment.startChat2(this.adapter.fragment.activity, Long.parseLong(this.session.sid), this.name, this.session.source, ChatAction.NORMAL_MESSAGE);
        } else {
            ChatContentFragment.startChat(this.adapter.fragment.activity, Long.parseLong(this.session.sid), this.name, this.session.source, ChatAction.NORMAL_MESSAGE);
        }
    }
}
