package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.actions.MessageUtils;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

/**
 * Read receipt of the open chat: when it has unread messages the server gets an ack up to the
 * newest message key (silent: without a receipt to the peer); the unread count of the room or
 * contact is cleared in either case.
 */
final class ChatContentFragment$HandleRRThread extends Thread {

    private final ChatContentFragment owner;
    private final boolean hasNewMsg;
    private final boolean silent;

    ChatContentFragment$HandleRRThread(ChatContentFragment fragment, boolean hasNewMsg) {
        this(fragment, hasNewMsg, false);
    }

    ChatContentFragment$HandleRRThread(ChatContentFragment fragment, boolean hasNewMsg, boolean silent) {
        super("chat-read-receipt");
        owner = fragment;
        this.hasNewMsg = hasNewMsg;
        this.silent = silent;
    }

    @Override
    public void run() {
        final MessageSource source = owner.sessionSource;
        if (hasNewMsg && owner.sessionId != 0) {
            TalkManager.INSTANCE.sendNode(MessageUtils.createAck(source, String.valueOf(owner.sessionId), silent));
        }
        DBEvent.sendDbRequest(new NoArgDBRequest() {
            @Override
            public void dbOperation() {
                if (source == MessageSource.GROUP && owner.room != null) {
                    owner.room.unreadCount = 0;
                    owner.room.save();
                } else if (source == MessageSource.SINGLE && owner.contact != null) {
                    owner.contact.unreadCount = 0;
                    owner.contact.save();
                }
            }
        });
    }
}
