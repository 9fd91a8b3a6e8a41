/*
 * Click handler that closes the remove-sound dialog and drops any pending media key, then either
 * restores a held recent photo or asks to add sound.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$40 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$40(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.removeSoundDialog != null && this.fragment.removeSoundDialog.isShowing()) {
            this.fragment.removeSoundDialog.dismiss();
        }
        if (this.fragment.hasPendingKey) {
            this.fragment.hasPendingKey = false;
            this.fragment.pendingKey = null;
            this.fragment.views.mediaFrame.setVisibility(View.GONE);
            this.fragment.updateSendButtonState();
        }
        // getAndSet takes the held RecentPhotoInfo and empties the reference in one step, so the
        // photo is re-added only once; when the reference is empty, onAddSoundRequested runs
        // instead.
        if (this.fragment.cancelTokenRef.get() != null) {
            InputPublisherFragment.addRecentPhotoOf(this.fragment, (InputPublisherFragment$RecentPhotoInfo) this.fragment.cancelTokenRef.getAndSet(null));
            return;
        }
        this.fragment.onAddSoundRequested();
    }
}
