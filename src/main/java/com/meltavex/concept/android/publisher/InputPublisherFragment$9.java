package com.meltavex.concept.android.publisher;

import android.view.View;
import com.meltavex.concept.android.R;

/**
 * Keyboard shown (100) or hidden (101). Showing it closes the emotion panel; hiding it opens the
 * sound panel when that was asked for while the keyboard was up.
 */
class InputPublisherFragment$9 implements InputPublisherLayout.KeyboardChangeListener {
    private static final int KEYBOARD_SHOW = 100;
    private static final int KEYBOARD_HIDE = 101;

    private InputPublisherFragment fragment;

    InputPublisherFragment$9(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onKeyboardChanged(int keyboardState) {
        if (keyboardState == KEYBOARD_SHOW) {
            this.fragment.keyboardShown = true;
            if (this.fragment.emotionPanelShown) {
                this.fragment.emotionPanelShown = false;
                this.fragment.views.emotionPanel.setVisibility(View.GONE);
                this.fragment.views.photoButton.setImageResource(R.drawable.publisher_icon_face);
            }
        } else if (keyboardState == KEYBOARD_HIDE) {
            this.fragment.keyboardShown = false;
            if (this.fragment.showPanelOnHide) {
                this.fragment.showPanelOnHide = false;
                InputPublisherFragment.showSoundEditorOf(this.fragment);
            }
        }
    }
}
