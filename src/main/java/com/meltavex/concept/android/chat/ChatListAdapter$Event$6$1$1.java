/*
 * Runnable posted to the UI thread once an emotion download address arrives; it opens a web view
 * on that address through the adapter's activity.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.webview.BaseWebViewFragment;

class ChatListAdapter$Event$6$1$1 implements Runnable {

    private String url;

    private ChatListAdapter$Event$6$1 outer;

    ChatListAdapter$Event$6$1$1(ChatListAdapter$Event$6$1 outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        BaseWebViewFragment.launch(
                outer.outer.event.adapter.activity, "表情下载", url);
    }
}
