/*
 * Loads the latest stored messages for the adapter's chat and merges them into the list.
 * loadRecentMessages hands it to DBEvent.sendDbRequest. dbOperation runs queryHistory, and the
 * list it returns reaches onDbOperationFinishInUI, which passes it to updateMessages. queryHistory
 * reads the adapter's source, chatId and current messages. Rows already shown are refreshed in
 * place, and only new ones go on to appendMessages.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.SingleDao;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.utils.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取缓存
 */
class ChatListAdapter$3 extends DBInUiRequest {

    private ChatListAdapter adapter;

    ChatListAdapter$3(ChatListAdapter adapter, Object object) {
        super(null);
        this.adapter = adapter;
    }

    /**
     * 取缓存
     * 
     * @return
     */
    private List queryHistory() {
        List history = null;
        // Up to 15 stored messages are read: by chatId for a single chat, or by the room whose
        // room_id equals chatId for a group. Any other source, or a missing room, leaves history
        // null, and the method then returns null.
        switch (adapter.source) {
        case SINGLE:
            history = (List) SingleDao.getLastMessageByUid(adapter.chatId,
                    15);
            break;
        case GROUP:
            Room room = Model.load(Room.class, "room_id=?",
                    adapter.chatId);
            if (room != null) {
                history = GroupDao.getLastMessageByUid(room, 15);
            }
            break;
        default:
            break;
        }
        List messages = null;
        // Matching is by localId. A listed message takes the stored history unless that copy is
        // still SEND_ING, and it is never added twice. An unlisted one is wrapped in a new
        // ChatMessageModel. The result is null when there is no history, and otherwise a list that
        // may be empty.
        if (history != null && !history.isEmpty()) {
            boolean exists = false;
            messages = new ArrayList();
            Iterator iterHist = history.iterator();
            while (iterHist.hasNext()) {
                exists = false;
                MessageHistory hist = (MessageHistory) iterHist.next();
                for (int i = 0; i < adapter.messages.size(); ++i) {
                    ChatMessageModel item = (ChatMessageModel) adapter.messages
                            .get(i);
                    if (item.getHistory().localId.equals(hist.localId)) {
                        if (hist.status != MessageStatus.SEND_ING) {
                            item.setHistory(hist);
                            Object[] logArgs = { i, hist };
                            T.log();
                        }
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    messages.add(new ChatMessageModel(hist));
                    Object[] logArgs = { hist };
                    T.log();
                }
            }
        }
        return messages;
    }

    /**
     * 更新消息
     * 
     * @param messages
     */
    private void updateMessages(List messages) {
        // A null result changes nothing. An empty list still runs appendMessages, which trims the
        // list to its last 15 entries before the scroll to the end.
        if (messages != null) {
            adapter.appendMessages(messages);
            adapter.listView.smoothScrollToPosition(adapter.getCount());
        }
    }

    @Override
    public Object dbOperation(Object object) {
        return queryHistory();
    }

    @Override
    public void onDbOperationFinishInUI(Object object, Object result) {
        updateMessages((List) result);
    }
}
