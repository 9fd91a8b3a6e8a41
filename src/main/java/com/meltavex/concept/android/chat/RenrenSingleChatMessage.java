/*
 * Receives single-chat messages and passes each entry that has an id to the shared
 * ChatMessageDispatcher. refreshSession reloads the list adapter registered for that chat id in
 * Variables.sessionMap.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.message.RecvSingleChatMessage;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.utils.Variables;

import java.util.List;

/**
 * 单聊消息处理
 */
public class RenrenSingleChatMessage extends RecvSingleChatMessage {

    @Override
    public final void refreshSession(long chatId) {
        // Only chats already present in sessionMap are refreshed; the stored value is cast to
        // ChatListAdapter.
        if (Variables.sessionMap.containsKey(chatId))  {
            ((ChatListAdapter) Variables.sessionMap.get(chatId)).loadRecentMessages();
        }
    }

    @Override
    public final void onRecvMessages(List arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            for (MessageHistory history : (List<MessageHistory>) arrayList) {
                // Only entries whose id is set are dispatched, in list order; getId is called
                // without a prior null check on the entry.
                if (history.getId() != null) {
                    String msg = "ON RECV MESSAGE----" + history.data0;
                    ChatMessageDispatcher.getInstance().dispatchMessage(
                            history);
                }
            }
        }
    }

}
