/*
 * Runnable posted when photo processing fails; it only closes the progress dialog and leaves the
 * photo lists unchanged.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$32$2 implements Runnable {
    private InputPublisherFragment$32 callback;

    InputPublisherFragment$32$2(InputPublisherFragment$32 processCallback) {
        this.callback = processCallback;
    }

    @Override
    public void run() {
        this.callback.dialog.cancel();
    }
}
