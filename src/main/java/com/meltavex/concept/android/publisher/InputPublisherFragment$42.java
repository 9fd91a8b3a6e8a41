package com.meltavex.concept.android.publisher;

import android.view.View;

/**
 * Confirms taking the recent photo the user tapped: the popup closes and the photo is added.
 */
class InputPublisherFragment$42 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$42(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.removePhotoDialog != null && this.fragment.removePhotoDialog.isShowing()) {
            this.fragment.removePhotoDialog.dismiss();
        }
        Object info = this.fragment.cancelTokenRef.getAndSet(null);
        if (info != null) {
            InputPublisherFragment.addRecentPhotoOf(this.fragment, (InputPublisherFragment$RecentPhotoInfo) info);
        }
    }
}
