package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

/**
 * Opens the first article's link in BaseWebViewFragment, titled with it; the URL is read at click time
 * from the facade's latest binding.
 */
class ChatItemFacade_MultiImageText$1 implements View.OnClickListener {
    private ChatItemFacade_MultiImageText text;
    private ChatListAdapter adapter;

    ChatItemFacade_MultiImageText$1(ChatItemFacade_MultiImageText text, ChatListAdapter adapter) {
        this.text = text;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", text.firstUrl);
        bundle.putString("titleMiddle", text.firstTitle);
        adapter.getActivity().navigateTo(BaseWebViewFragment.class, bundle, null);
    }
}
