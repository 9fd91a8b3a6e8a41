/*
 * Receives group chat messages and passes each entry that has an id to the shared
 * ChatMessageDispatcher. refreshSession reloads the list adapter registered for a group in
 * Variables.sessionMap.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.message.RecvGroupChatMessage;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.utils.Variables;

import java.util.List;

/**
 * 群聊消息处理
 */
public class RenrenGroupChatMessage extends RecvGroupChatMessage {

    @Override
    public final void refreshSession(long groupId) {
        // Only groups already present in sessionMap are refreshed; the stored value is cast to
        // ChatListAdapter.
        if (Variables.sessionMap.containsKey(groupId))  {
            ((ChatListAdapter) Variables.sessionMap.get(groupId)).loadRecentMessages();
        }
    }

    @Override
    public final void onRecvMessages(List arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            // Elements are cast to MessageHistory, so an element of another type throws
            // ClassCastException.
            for (MessageHistory history : (List<MessageHistory>) arrayList) {
                // 这个里面是不应该有null值的
                if (history != null && history.getId() != null) { // 应该和singlechatmessage一样有个过滤机制
                    String msg = "Group MESSAGE----" + history.data0;
                    ChatMessageDispatcher.getInstance().dispatchMessage(history);
                }
            }
        }
    }
}
