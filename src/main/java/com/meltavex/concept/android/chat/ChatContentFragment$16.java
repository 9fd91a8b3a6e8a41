/*
 * Database request run when the session is refreshed. It reloads the room or contact, derives an
 * unread flag, records the name and starts the fragment's HandleRRThread with that flag. Back on
 * the UI thread it updates the title icons and text, but only if that session is still being
 * chatted in.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

final class ChatContentFragment$16 extends DBInUiRequest {

    private ChatContentFragment owner;

    ChatContentFragment$16(ChatContentFragment fragment, Object requestParams) {
        super(null);
        owner = fragment;

    }

    public Object dbOperation(Object requestParams) {

        boolean hasNewMsg = true;
        // isParse is always true here, so the thread always receives false as its last argument.
        Boolean isParse = true;
        if (owner.sessionSource == MessageSource.GROUP
                && owner.room != null) {
            owner.room.reload();
            // An unread count of 0 gives false and any other count gives true; e.g. 3 unread
            // messages give true.
            hasNewMsg = owner.room.unreadCount.intValue() == 0 ? false : true;
            owner.sessionName = owner.room.roomName;
            new ChatContentFragment$HandleRRThread(owner, hasNewMsg, !isParse).start();
        } else if (owner.sessionSource == MessageSource.SINGLE
                && owner.contact != null) {
            owner.contact.reload();
            hasNewMsg = owner.contact.unreadCount.intValue() == 0 ? false : true;
            owner.sessionName = owner.contact.userName;
            new ChatContentFragment$HandleRRThread(owner, hasNewMsg, !isParse).start();
        }
        return null;
    }

    @Override
    public void onDbOperationFinishInUI(Object requestParams, Object result) {

        // The session may have changed while the database work ran, so the title is touched only
        // for the chat that is still open.
        if (ChatUtil.isChatting(owner.sessionId)) {
            owner.updateTitleIcons();
            owner.sessionTitleView.setText(owner.sessionName);
        }
    }
}
