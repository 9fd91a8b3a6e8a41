package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$41 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$41(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.recentPhotoPopup != null && this.fragment.recentPhotoPopup.isShowing()) {
            this.fragment.recentPhotoPopup.dismiss();
        }
        if (this.fragment.pendingRecentPhoto.get() != null) {
            this.fragment.pendingRecentPhoto.set(null);
        }
    }
}
