/*
 * Handles notification messages one at a time, forwarding each one that has an id to
 * ChatMessageDispatcher. refreshSession reloads the matching chat list.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.message.InfoMessageAction;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.utils.Variables;

/**
 * 通知消息处理
 */
public class RenrenInfoMessage extends InfoMessageAction {

    @Override
    public final void onRecvMessage(MessageHistory msg) {
        if (msg != null && msg.getId() != null) {
            ChatMessageDispatcher.getInstance().dispatchMessage(msg);
        }
    }

    @Override
    public final void refreshSession(String chatId) {
        // chatId arrives as a string and is parsed to long to match sessionMap's keys; a
        // non-numeric value throws NumberFormatException.
        if (Variables.sessionMap.containsKey(Long.parseLong(chatId)))  {
            ((ChatListAdapter) Variables.sessionMap.get(Long.parseLong(chatId))).loadRecentMessages();
        }
    }

}
