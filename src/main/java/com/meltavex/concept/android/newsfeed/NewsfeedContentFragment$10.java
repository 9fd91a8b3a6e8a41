/*
 * Handler bound to the Looper the caller passes in; it acts only on message code 1010, for which
 * it rebuilds the fragment's messageView.
 */
package com.meltavex.concept.android.newsfeed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NewsfeedContentFragment$10 extends Handler {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$10(NewsfeedContentFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1010:
                // messageViewOf takes both the fragment and its activity, and its result replaces
                // the previous messageView reference.
                this.fragment.messageView = NewsfeedContentFragment.messageViewOf(this.fragment, this.fragment.activity);
                break;
            default:
                break;
        }
    }
}
