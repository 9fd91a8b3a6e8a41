/*
 * Click listener whose onClick body is empty, so clicks on its view change no state.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$31 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$31(InputPublisherFragment inputPublisherFragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
