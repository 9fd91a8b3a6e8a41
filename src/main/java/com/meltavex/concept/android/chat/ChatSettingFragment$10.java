/*
 * Positive-button handler of the clear-history dialog. It shows the loading flipper, queues the
 * database delete, and schedules the flipper to hide after a fixed 1000 ms, not when the delete
 * completes. It then empties the open chat adapter kept under the same id.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.view.View;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Variables;

class ChatSettingFragment$10 implements android.view.View.OnClickListener {

    final ChatSettingFragment fragment;

    ChatSettingFragment$10(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFlipperView();

        // Stays 0 when messageSource is null, and the sessionMap lookup then uses key 0.
        long finalTargetId = 0;
        if (fragment.messageSource == MessageSource.SINGLE)
            finalTargetId = Long.parseLong(fragment.contact.userId);
        else if (fragment.messageSource == MessageSource.GROUP)
            finalTargetId = Long.parseLong(fragment.room.roomId);

        DBEvent.sendDbRequest(new ChatSettingFragment$10$1(this));

        // onClick runs on the UI thread, so this Handler posts back to that thread.
        Handler handler = new Handler();
        handler.postDelayed(new ChatSettingFragment$10$2(this), 1000);

        // Only a conversation with an adapter in sessionMap is cleared in memory; otherwise only
        // the database copy is removed.
        if (Variables.sessionMap.containsKey(finalTargetId)) {
            ChatListAdapter adapter = (ChatListAdapter) Variables.sessionMap.get(finalTargetId);
            adapter.clearMessages();
        }
    }
}
