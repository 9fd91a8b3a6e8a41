/*
 * Database job queued from onResume when needsReload is set, for instance after the name editor or
 * the add-member screen. It reloads the room or contact from storage and traces the name before
 * and after. On the UI thread it then rebuilds the view and the title.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.utils.Methods;

class ChatSettingFragment$5 extends SampleDBUIRequest {

    private ChatSettingFragment fragment;

    ChatSettingFragment$5(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dbOperation() {
        if (fragment.messageSource == MessageSource.GROUP) {
            // 群聊需要重新load room
            Methods.traceDetailed(null, "screen", "room name before --" + fragment.room.roomName);
            fragment.room.reload();
            Methods.traceDetailed(null, "screen", "room name after --" + fragment.room.roomName);
        } else {
            fragment.contact.reload();
            Methods.traceDetailed(null, "screen", "room name--" + fragment.contact.userName);
        }
    }

    @Override
    public void onDbOperationFinishInUI() {
        // needsReload is still true here, so loadData re-reads the member list from the database;
        // the flag is cleared only after that call.
        fragment.loadData();
        fragment.updateSubtitle();
        fragment.needsReload = false;
    }

}
