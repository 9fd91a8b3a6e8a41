/*
 * Click handler that routes the tap through handleBackPressed, so it behaves like the fragment's
 * own back handling.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$33 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$33(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.handleBackPressed();
    }
}
