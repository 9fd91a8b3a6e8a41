/*
 * Response handler for the kick request, built with the room and a list holding the one user id to
 * remove. onResult casts the node to Iq and goes to onSuccess, which runs KickSomeone's handling
 * and posts the success step. onFailure casts the node and goes through handleError, which runs
 * the base failure handling and posts the error toast. Both steps go through the application's
 * main handler, so they reach the UI thread whatever thread calls back.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.actions.action.responsable.KickSomeone;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.List;

class ChatSettingFragment$GroupMembersAdapter$2$1 extends KickSomeone {

    final ChatSettingFragment$GroupMembersAdapter$2 owner;

    ChatSettingFragment$GroupMembersAdapter$2$1(ChatSettingFragment$GroupMembersAdapter$2 owner, Room r, List names) {
        super(r, names);
        this.owner = owner;
    }

    private void handleError(final Iq iq) {
        super.onFailure(iq);
        RenrenApplication.getHandler().post(new ChatSettingFragment$GroupMembersAdapter$2$1$2(this, iq));

    }

    @Override
    public final void onSuccess(Iq iq) {
        super.onSuccess(iq);
        RenrenApplication.getHandler().post(new ChatSettingFragment$GroupMembersAdapter$2$1$1(this));

    }

    @Override
    public final void onResult(XMPPNode node) {
        this.onSuccess((Iq) node);
    }

    @Override
    public final void onFailure(XMPPNode node) {
        handleError((Iq) node);
    }

}
