/*
 * Routes each incoming MessageHistory to the interface. Messages for one session id are broadcast
 * at once as an answer and go no further. Read and screen-capture secret notices reload a secret
 * image in the open chat. Every other message broadcasts a session change; a database request then
 * clears the unread count and sends a receipt when its chat is open. Finally the message is added
 * to the ChatListAdapter registered for its session in Variables.sessionMap, if there is one.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Variables;

public class ChatMessageDispatcher {
    /**
     * Created eagerly; getInstance creates a new one only if this field is null.
     */
    private static ChatMessageDispatcher instance = new ChatMessageDispatcher();
    private MessageHistory lastHistory;

    private ChatMessageDispatcher() {
    }

    public static ChatMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new ChatMessageDispatcher();
        }
        return instance;
    }

    public final void dispatchMessage(final MessageHistory messageHistory) {
        String action;
        // Messages for this session id are broadcast with data0 under the answer extra and get no
        // further handling here.
        if (messageHistory.sessionId.equals("322400185")) {
            action = "xiao_huang_ji_give_a_answer";
            Intent intent = new Intent(action);
            intent.putExtra("xiao_huang_ji_answer", messageHistory.data0);
            RenrenApplication.getApplication().sendBroadcast(intent);
            return;
        }
        // True only when the current chat state targets this session and is enabled; sessionId
        // must parse as a long here, or parseLong throws.
        boolean z2 = Variables.chatState != null && Variables.chatState.targetId == Long.parseLong(messageHistory.sessionId) ? Variables.chatState.isEnabled : false;
        if (MessageType.READ_SECRET.equals(messageHistory.type) || MessageType.CAPTURE_SREEN_SECRET.equals(messageHistory.type)) {
            // A secret notice without data1 is dropped. With data1, a receipt goes out if the chat
            // is open, and the image named by data1 is reloaded through the application handler.
            if (messageHistory.data1 != null) {
                if (z2) {
                    ChatMessageModel.sendReceipt(messageHistory.source, messageHistory.sessionId, z2);
                }
                final String str2 = messageHistory.data1;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If no adapter is registered for the session when the task runs, nothing
                        // is reloaded.
                        ChatListAdapter chatListAdapter = (ChatListAdapter) Variables.sessionMap.get(Long.parseLong(messageHistory.sessionId));
                        if (chatListAdapter != null) {
                            chatListAdapter.reloadSecretImage(str2);
                        }
                    }
                });
                return;
            }
            return;
        }
        // Listeners for the session list are told a session changed before the database work
        // starts.
        action = ChatSessionContentFragment.ACTION_SESSION_CHANGED;
        Intent sessionChangedIntent = new Intent();
        sessionChangedIntent.setAction(action);
        RenrenApplication.getApplication().sendBroadcast(sessionChangedIntent);
        final ChatMessageModel chatMessageModel = new ChatMessageModel(messageHistory);
        DBEvent.sendDbRequest(new DBInUiRequest(Boolean.valueOf(z2)) {
            private Object updateUnreadCount(Boolean chatOpen) {
                if (chatOpen.booleanValue()) {
                    if (MessageSource.GROUP.equals(messageHistory.source)) {
                        Room room = Model.load(Room.class, "room_id=?", messageHistory.sessionId);
                        room.unreadCount = 0;
                        room.save();
                    } else if (MessageSource.SINGLE.equals(messageHistory.source)) {
                        Contact contact = Model.load(Contact.class, "userid=?", messageHistory.sessionId);
                        contact.unreadCount = 0;
                        contact.save();
                    }
                    ChatMessageModel.sendReceipt(messageHistory.source, messageHistory.sessionId, chatOpen.booleanValue());
                }
                return null;
            }

            private void postUpdate() {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ChatListAdapter chatListAdapter = (ChatListAdapter) Variables.sessionMap.get(Long.parseLong(messageHistory.sessionId));
                        if (chatListAdapter != null) {
                            chatListAdapter.addMessage(chatMessageModel, false);
                        }
                    }
                });
            }

            @Override
            public Object dbOperation(Object obj) {
                Boolean chatOpen = (Boolean) obj;
                // This runs only for an open chat: the room or contact row for this session gets
                // its unread count reset to 0 and saved, then a receipt is sent. Sources other
                // than GROUP and SINGLE skip the reset but still send the receipt.
                if (chatOpen.booleanValue()) {
                    if (MessageSource.GROUP.equals(messageHistory.source)) {
                        Room room = Model.load(Room.class, "room_id=?", messageHistory.sessionId);
                        room.unreadCount = 0;
                        room.save();
                    } else if (MessageSource.SINGLE.equals(messageHistory.source)) {
                        Contact contact = Model.load(Contact.class, "userid=?", messageHistory.sessionId);
                        contact.unreadCount = 0;
                        contact.save();
                    }
                    ChatMessageModel.sendReceipt(messageHistory.source, messageHistory.sessionId, chatOpen.booleanValue());
                }
                return null;
            }

            @Override
            public void onDbOperationFinishInUI(Object obj, Object obj2) {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ChatListAdapter chatListAdapter = (ChatListAdapter) Variables.sessionMap.get(Long.parseLong(messageHistory.sessionId));
                        if (chatListAdapter != null) {
                            chatListAdapter.addMessage(chatMessageModel, false);
                        }
                    }
                });
            }
        });
    }
}
