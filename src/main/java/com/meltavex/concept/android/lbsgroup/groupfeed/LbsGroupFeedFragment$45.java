/*
 * Packs an Iq request together with the ResponseActionHandler it was given by passing both to
 * ResponsableNodeMessage. onStatusChanged is empty, so status updates of this message trigger no
 * action.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class LbsGroupFeedFragment$45 extends ResponsableNodeMessage {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$45(LbsGroupFeedFragment owner, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
    }

    @Override
    public void onStatusChanged(int status) {
    }
}
