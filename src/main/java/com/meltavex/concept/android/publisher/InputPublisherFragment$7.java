package com.meltavex.concept.android.publisher;

import android.view.View;

/**
 * While input is locked (a send is running) a long press does nothing, so no text can be pasted.
 */
class InputPublisherFragment$7 implements View.OnLongClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$7(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return this.fragment.inputLocked;
    }
}
