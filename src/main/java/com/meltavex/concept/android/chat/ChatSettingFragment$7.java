/*
 * Response handler for the save-to-contacts request on the given room. onResult casts the node to
 * Iq and goes to onSuccess, which runs NotifyGroupConfig's handling and then posts the success
 * step through runOnUiThread2. onFailure casts the node and goes through handleError, which runs
 * the base failure handling and then posts the failure step the same way.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$7 extends NotifyGroupConfig {

    final ChatSettingFragment fragment;

    ChatSettingFragment$7(ChatSettingFragment fragment, Room r) {
        super(r);
        this.fragment = fragment;
    }

    private void handleError(final Iq iq) {
        super.onFailure(iq);
        fragment.runOnUiThread2(new ChatSettingFragment$7$2(this, iq));

    }

    @Override
    public final void onSuccess(Iq iq) {
        super.onSuccess(iq);
        fragment.runOnUiThread2(new ChatSettingFragment$7$1(this));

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
