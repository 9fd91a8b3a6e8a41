/*
 * Broadcast receiver that takes a room and a message history from the intent extras. It shows the
 * message at once when the room is the one open in the fragment, then queues the save-and-send
 * work on the database event queue.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

/**
 * 用来接收普通群卡片消息
 *
 */
class ChatContentFragment$10 extends BroadcastReceiver {
    private ChatContentFragment owner;

    ChatContentFragment$10(ChatContentFragment chatContentFragment) {
        super();
        owner = chatContentFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Room room = (Room) intent.getSerializableExtra(GroupInfoTag.ROOM_EXTRA);
        MessageHistory history = (MessageHistory) intent
                .getSerializableExtra(GroupInfoTag.HISTORY_EXTRA);
        ChatMessageModel model = new ChatMessageModel(history);
        // Nothing happens when the intent carries no room. A card for a different room is still
        // saved and sent, just not added to this adapter.
        if(room != null) {
            if(room.roomId.equals(owner.room.roomId)) {
                owner.chatAdapter.addMessage(model, true);
            }
            DBEvent.post(new ChatContentFragment$10$1(this, null, history, model));
        }
    }
}
