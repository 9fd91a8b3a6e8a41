package com.meltavex.concept.android.publisher;

import android.view.View;

/**
 * The record hint shows while no photo is chosen: a voice goes with a photo, so a click first
 * opens the gallery.
 */
class InputPublisherFragment$5 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$5(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.inputLocked) {
            return;
        }
        this.fragment.onAddSoundRequested();
    }
}
