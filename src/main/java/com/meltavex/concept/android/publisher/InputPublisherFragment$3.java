/*
 * Click handler that drops a pending media key: it clears the flag and the key, hides the media
 * frame and refreshes the send button; without a pending key it does nothing.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$3 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$3(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.hasPendingKey) {
            this.fragment.hasPendingKey = false;
            this.fragment.pendingKey = null;
            this.fragment.views.mediaFrame.setVisibility(View.GONE);
            this.fragment.updateSendButtonState();
        }
    }
}
