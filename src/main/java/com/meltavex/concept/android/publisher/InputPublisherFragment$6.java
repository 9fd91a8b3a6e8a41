package com.meltavex.concept.android.publisher;

import android.view.View;

/**
 * Opens the sound recorder panel; with the keyboard up it is first hidden and the panel opens
 * once it is gone.
 */
class InputPublisherFragment$6 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$6(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.keyboardShown) {
            this.fragment.showPanelOnHide = true;
            this.fragment.hideKeyboard();
            return;
        }
        InputPublisherFragment.showSoundEditorOf(this.fragment);
    }
}
