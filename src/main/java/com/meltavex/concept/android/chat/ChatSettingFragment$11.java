/*
 * Positive-button handler of the exit-group dialog. It shows the flipper, builds the quit handler,
 * and sends a quit-room node for the fragment's room, pairing status watching with that handler.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.actions.action.responsable.QuitRoom;

class ChatSettingFragment$11 implements android.view.View.OnClickListener {

    final ChatSettingFragment fragment;

    ChatSettingFragment$11(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFlipperView();
        ChatSettingFragment$11$1 quitRequest = new ChatSettingFragment$11$1(this);
        new ChatSettingFragment$11$2(this, QuitRoom.createNode(fragment.room.roomId), quitRequest).send();
    }

}
