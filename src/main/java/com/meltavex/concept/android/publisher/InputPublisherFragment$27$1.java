/*
 * Runnable that re-enables the send button; the queue response listener posts it to the UI thread
 * as its first step.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$27$1 implements Runnable {
    private InputPublisherFragment$27 owner;

    InputPublisherFragment$27$1(InputPublisherFragment$27 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.fragment.views.sendText.setEnabled(true);
    }
}
