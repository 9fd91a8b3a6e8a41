/*
 * Click handler for the sound editor button: while the keyboard is shown it sets showPanelOnHide
 * and hides the keyboard without opening the editor; otherwise it opens the sound editor directly.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class InputPublisherFragment$36 implements View.OnClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$36(InputPublisherFragment inputPublisherFragment) {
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
