/*
 * A database request that is queued when the group system messages are opened. Its one operation
 * marks every stored group system message as read, so the operation itself does nothing with the
 * listener that created it.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.module.GroupSysMsg;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;

/**
 * Opening the group system messages marks them all read.
 */
class ChatSessionContentFragment$SessionAdapter$3$1 extends NoArgDBRequest {

    private final ChatSessionContentFragment$SessionAdapter$3 listener;

    ChatSessionContentFragment$SessionAdapter$3$1(ChatSessionContentFragment$SessionAdapter$3 listener) {
        this.listener = listener;
    }

    @Override
    public void dbOperation() {
        GroupSysMsg.setAllGroupSysMsgHasRead();
    }
}
