/*
 * Failure step of removing a member, run on the main handler: it hides the flipper and shows the
 * server's error message from the Iq as a short toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

class ChatSettingFragment$GroupMembersAdapter$2$1$2 implements Runnable {

    private ChatSettingFragment$GroupMembersAdapter$2$1 owner;
    private Iq iq;

    ChatSettingFragment$GroupMembersAdapter$2$1$2(ChatSettingFragment$GroupMembersAdapter$2$1 owner, Iq iq) {
        this.owner = owner;
        this.iq = iq;
    }

    @Override
    public void run() {
        owner.owner.adapter.fragment.hideFlipperView();
        Methods.showToast(iq.getErrorMsg(), false);

    }
}
