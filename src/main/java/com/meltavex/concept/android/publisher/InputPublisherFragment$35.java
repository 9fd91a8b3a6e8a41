/*
 * Runnable wrapper around showKeyboard, so the call can be posted to a handler or view instead of
 * running at once.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$35 implements Runnable {
    private InputPublisherFragment fragment;

    InputPublisherFragment$35(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void run() {
        this.fragment.showKeyboard();
    }
}
