/*
 * Failure step of leaving a room, run on the main handler: it hides the flipper and shows the
 * server's error message from the Iq as a short toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

class ChatSettingFragment$11$1$2 implements Runnable {

    private ChatSettingFragment$11$1 owner;
    private Iq iq;

    ChatSettingFragment$11$1$2(ChatSettingFragment$11$1 owner, Iq iq) {
        this.owner = owner;
        this.iq = iq;
    }

    @Override
    public void run() {
        owner.owner.fragment.hideFlipperView();
        Methods.showToast(iq.getErrorMsg(), false);

    }
}
