/*
 * Click handler that only hides the keyboard through the fragment's hideKeyboard, leaving text and
 * panels as they are.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$4 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$4(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.hideKeyboard();
    }
}
