/*
 * Click handler that sets the static skip-photo flag, then replaces any queued message 0 with one
 * sent immediately, so the handler sees only one current message 0.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$30 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$30(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        InputPublisherFragment.sSkipPhotoFlag = true;
        this.fragment.uiHandler.removeMessages(0);
        this.fragment.uiHandler.sendEmptyMessage(0);
    }
}
