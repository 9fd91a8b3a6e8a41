/*
 * Runnable that re-enables the send button; the POI response handler posts it to the UI thread
 * before it inspects the reply.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$26$1 implements Runnable {
    private InputPublisherFragment$26 owner;

    InputPublisherFragment$26$1(InputPublisherFragment$26 response) {
        this.owner = response;
    }

    @Override
    public void run() {
        this.owner.fragment.views.sendText.setEnabled(true);
    }
}
