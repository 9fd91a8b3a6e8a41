/*
 * Runs on the main handler when the room-info query fails and shows the server's error message
 * from the Iq as a short toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

class ChatSettingFragment$4$1 implements Runnable {

    private ChatSettingFragment$4 owner;
    private Iq iq;

    ChatSettingFragment$4$1(ChatSettingFragment$4 owner, Iq iq) {
        this.iq = iq;
    }

    @Override
    public void run() {
        Methods.showToast(iq.getErrorMsg(), false);
    }
}
