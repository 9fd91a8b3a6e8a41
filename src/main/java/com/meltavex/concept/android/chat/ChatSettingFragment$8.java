/*
 * Wrapper that sends the save-to-contacts node together with its response handler. Statuses 3 and
 * 5 post the error step on the UI thread; other statuses cause no action here.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$8 extends ResponsableNodeMessage {

    final ChatSettingFragment fragment;

    ChatSettingFragment$8(ChatSettingFragment fragment, Iq iq, ResponseActionHandler handler) {
        super(iq, handler);
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
        case 3:
        case 5:
            fragment.runOnUiThread2(new ChatSettingFragment$8$1(this));
            break;
        default:
            break;
        }

    }
}
