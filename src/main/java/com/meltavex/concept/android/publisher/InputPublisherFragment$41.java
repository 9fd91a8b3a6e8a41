/*
 * Click handler that closes the remove-photo dialog and empties cancelTokenRef, so a later tap
 * handled by InputPublisherFragment$40 finds no held photo and requests sound instead of restoring
 * one.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$41 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$41(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.removePhotoDialog != null && this.fragment.removePhotoDialog.isShowing()) {
            this.fragment.removePhotoDialog.dismiss();
        }
        if (this.fragment.cancelTokenRef.get() != null) {
            this.fragment.cancelTokenRef.set(null);
        }
    }
}
