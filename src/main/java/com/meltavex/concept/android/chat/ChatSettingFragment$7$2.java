/*
 * UI-thread failure step of saving a group. It hides the flipper and re-enables the save row and
 * its text, which the confirm click disabled, so the save can be retried. It then toasts the
 * server's error message.
 */
package com.meltavex.concept.android.chat;

import android.widget.Toast;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$7$2 implements Runnable {

    private ChatSettingFragment$7 owner;
    private Iq iq;

    ChatSettingFragment$7$2(ChatSettingFragment$7 owner, Iq iq) {
        this.owner = owner;
        this.iq = iq;
    }

    @Override
    public void run() {
        owner.fragment.hideFlipperView();
        owner.fragment.mGroupSaveLayout.setEnabled(true);
        owner.fragment.mGroupSaveTextView.setEnabled(true);
        Toast.makeText(owner.fragment.activity, iq.getErrorMsg(), Toast.LENGTH_SHORT).show();
    }
}
