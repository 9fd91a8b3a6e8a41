/*
 * Click listener returned by createWebClickListener. It asks the adapter's activity to navigate to
 * BaseWebViewFragment, passing null for both extra arguments.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.webview.BaseWebViewFragment;
import android.view.View;

class ChatListAdapter$5 implements View.OnClickListener {

    private ChatListAdapter adapter;

    /**
     * Opens BaseWebViewFragment with no arguments.
     */
    ChatListAdapter$5(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.getActivity().navigateTo(
                BaseWebViewFragment.class, null, null);
    }
}
