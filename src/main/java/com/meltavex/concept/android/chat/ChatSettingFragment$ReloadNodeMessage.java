/*
 * Wrapper used by createContentView for the room-info and group-config queries. After the base
 * handling of each status, status 6 reloads the room from storage inside this callback and then
 * posts ReloadUI to refresh the grid on the UI thread. A null room skips both steps.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.ResponsableNodeMessage;
import com.meltavex.concept.android.network.talk.ResponseActionHandler;
import com.meltavex.concept.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$ReloadNodeMessage extends ResponsableNodeMessage {

    private ChatSettingFragment fragment;

    public ChatSettingFragment$ReloadNodeMessage(ChatSettingFragment fragment, Iq iq, ResponseActionHandler response) {
        super(iq, response);
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(int response) {

        super.onStatusChanged(response);
        switch (response) {
        case 6:
            if (fragment.room != null) {
                fragment.room.reload();
                fragment.runOnUiThread2(new ChatSettingFragment$ReloadUI(fragment));
            }
            break;
        default:
            break;
        }
    }
}
