/*
 * Positive-button handler of the save-to-contacts dialog. It shows the flipper and sends the
 * message prepared in saveGroupToList. It then disables the save row and its text so a second tap
 * cannot resend while the request is pending; the failure steps enable them again.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;

class ChatSettingFragment$9 implements android.view.View.OnClickListener {

    private ChatSettingFragment fragment;
    private ResponsableNodeMessage saveMessage;

    ChatSettingFragment$9(ChatSettingFragment fragment, ResponsableNodeMessage responsablenodemessage) {
        this.fragment = fragment;
        saveMessage = responsablenodemessage;
    }

    @Override
    public void onClick(View v) {
        fragment.showFlipperView();
        saveMessage.send();
        fragment.mGroupSaveLayout.setEnabled(false);
        fragment.mGroupSaveTextView.setEnabled(false);
    }
}
