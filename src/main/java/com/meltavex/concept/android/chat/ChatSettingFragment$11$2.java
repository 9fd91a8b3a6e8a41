/*
 * Wrapper that sends the quit-room Iq together with its response handler and watches the send
 * status. Only statuses 3 and 5 post the error step. Every other status is ignored here, and
 * results arrive through the handler instead.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$11$2 extends ResponsableNodeMessage {

    final ChatSettingFragment$11 owner;

    ChatSettingFragment$11$2(ChatSettingFragment$11 owner, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
        case 3:
        case 5:
            RenrenApplication.getHandler().post(new ChatSettingFragment$11$2$1(this));
            break;
        default:
            break;
        }
    }
}
