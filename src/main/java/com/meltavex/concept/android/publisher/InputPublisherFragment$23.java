/*
 * Click handler that marks location as requested, starts the location check and posts state 1, the
 * value InputPublisherFragment$22 treats as its loading branch; the requested flag lets that
 * class's state 4 proceed without POI data.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;

class InputPublisherFragment$23 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$23(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.locationRequested = true;
        this.fragment.startLocationCheck();
        Methods.ignoreMessage("checkLocation");
        InputPublisherFragment.postLocationStateOf(this.fragment, 1);
    }
}
