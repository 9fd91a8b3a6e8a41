/*
 * Forwards presence messages that are non-null and carry an id to ChatMessageDispatcher; all
 * others are dropped without notice.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.action.message.PresenceMessageAction;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;

/**
 * 状态操作
 */
public class RenrenPresenceMessage extends PresenceMessageAction {

    @Override
    public final void onRecvMessage(MessageHistory msg) {
        if (msg != null && msg.getId() != null) {
            ChatMessageDispatcher.getInstance().dispatchMessage(msg);
        }
    }

}
