/*
 * Response handler for the quit-room request. onResult casts the node to Iq and goes to onSuccess,
 * which runs the QuitRoom base handling and then posts the success step. onFailure casts the node
 * and goes through handleError, which runs the base failure handling and posts the error step.
 * Both steps reach the UI through the application's main handler.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QuitRoom;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$11$1 extends QuitRoom {

    final ChatSettingFragment$11 owner;

    ChatSettingFragment$11$1(ChatSettingFragment$11 owner) {
        this.owner = owner;
    }

    private void handleError(final Iq iq) {
        super.onFailure(iq);
        RenrenApplication.getHandler().post(new ChatSettingFragment$11$1$2(this, iq));
    }

    @Override
    public final void onSuccess(Iq iq) {
        super.onSuccess(iq);
        RenrenApplication.getHandler().post(new ChatSettingFragment$11$1$1(this));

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
