/*
 * Creates a chat room for the given members and reports the outcome through the fragment's
 * uiHandler. A response node is treated as success: CreateRoom handles it first, then the
 * inherited room field goes to $44$1, which shares the group there. An error node goes through
 * CreateRoom's error handling and posts $44$2 to show the message. Each path hides the progress
 * indicator on the UI thread.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;

class LbsGroupFeedFragment$44 extends CreateRoom {
    final LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$44(LbsGroupFeedFragment fragment, ArrayList members) {
        super(members);
        this.fragment = fragment;
    }

    private void onFailure(Iq iq) {
        super.onError(iq);

        Runnable r = new LbsGroupFeedFragment$44$2(this, iq);

        fragment.uiHandler.post(r);
    }

    @Override
    public final void onSuccess(Iq iq) {
        // super.onSuccess runs before room is read, so any state CreateRoom records from the
        // response is in place first.
        super.onSuccess(iq);

        Room room = this.room;
        Runnable r = new LbsGroupFeedFragment$44$1(this, room);

        fragment.uiHandler.post(r);
    }

    @Override
    public final void onResponse(XMPPNode node) {
        // Every response is cast to Iq and treated as success; a node of another type would throw
        // ClassCastException.
        onSuccess((Iq) node);
    }

    @Override
    public final void onError(XMPPNode node) {
        Iq iq = (Iq) node;
        super.onError(iq);

        Runnable r = new LbsGroupFeedFragment$44$2(this, iq);

        // The error runnable is posted rather than run here, so hideProgress and the toast run on
        // the handler's thread.
        fragment.uiHandler.post(r);
    }
}
