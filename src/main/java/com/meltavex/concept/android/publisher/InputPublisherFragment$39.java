/*
 * Click handler that dismisses the remove-sound dialog; the null and isShowing checks let it run
 * when the dialog was never created or is already closed.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$39 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$39(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.removeSoundDialog != null && this.fragment.removeSoundDialog.isShowing()) {
            this.fragment.removeSoundDialog.dismiss();
        }
    }
}
