/*
 * Handles the choice from the long-press menu of ChatSessionContentFragment$SessionAdapter$6.
 * Entry 0 opens the user profile for one-to-one sessions and does nothing for other sources. Entry
 * 1 deletes the session through the adapter, and any other index is ignored. Indices are used as
 * given, with no shift for system message sessions.
 */
package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.profile.UserFragment;

class ChatSessionContentFragment$SessionAdapter$6$1 implements AdapterView.OnItemClickListener {
    private ChatSessionContentFragment$SessionAdapter$6 longClickListener;

    ChatSessionContentFragment$SessionAdapter$6$1(ChatSessionContentFragment$SessionAdapter$6 longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            switch (this.longClickListener.session.source) {
                case SINGLE:
                    // The profile is shown with the session's own name, the same name the
                    // long-press listener used as the menu title.
                    UserFragment.show(this.longClickListener.adapter.fragment.activity, Long.parseLong(this.longClickListener.session.sid), this.longClickListener.session.name);
                    return;
                default:
                    return;
            }
        } else if (position == 1) {
            ChatSessionContentFragment$SessionAdapter.deleteSession(this.longClickListener.adapter, this.longClickListener.session);
        }
    }
}
