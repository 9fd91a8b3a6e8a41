/*
 * Wrapper that sends the kick node together with its response handler. onStatusChanged first lets
 * the base class handle every status, then for statuses 3 and 5 it also posts the error step on
 * the main handler; other statuses add nothing.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$GroupMembersAdapter$2$2 extends ResponsableNodeMessage {

    final ChatSettingFragment$GroupMembersAdapter$2 owner;

    ChatSettingFragment$GroupMembersAdapter$2$2(ChatSettingFragment$GroupMembersAdapter$2 owner, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
        switch (status) {
        case 3:
        case 5:
            RenrenApplication.getHandler().post(new ChatSettingFragment$GroupMembersAdapter$2$2$1(this));
            break;
        default:
            break;
        }
    }
}
