/*
 * Response handler for the room-info query sent from createContentView. Success and results only
 * run the QueryRoomInfo base handling; the visible refresh comes from ReloadNodeMessage at status
 * 6. A failure runs the base failure handling and then posts an error toast on the main handler.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$4 extends QueryRoomInfo {

    private ChatSettingFragment fragment;

    ChatSettingFragment$4(ChatSettingFragment fragment) {
        super();
    }

    private void handleError(final Iq iq) {
        super.onFailure(iq);
        RenrenApplication.getHandler().post(new ChatSettingFragment$4$1(this, iq));

    }

    @Override
    public final void onSuccess(Iq iq) {
        super.onSuccess(iq);
    }

    @Override
    public final void onResult(final XMPPNode node) {
        super.onSuccess((Iq) node);
    }

    @Override
    public final void onFailure(XMPPNode node) {
        handleError((Iq) node);
    }

}
