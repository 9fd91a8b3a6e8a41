package com.meltavex.concept.android.chat;

import android.view.View;

class ChatListAdapter$5 implements View.OnClickListener {

    private ChatListAdapter adapter;

    /**
     * Opens WebUrlFragment with no arguments.
     */
    ChatListAdapter$5(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.getActivity().navigateTo(
                WebUrlFragment.class, null, null);
    }
}
