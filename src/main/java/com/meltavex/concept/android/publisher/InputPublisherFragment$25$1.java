/*
 * Runnable that re-enables the send button; the response handler posts it with runOnUiThread
 * because views must be changed on the UI thread.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$25$1 implements Runnable {
    private InputPublisherFragment$25 owner;

    InputPublisherFragment$25$1(InputPublisherFragment$25 response) {
        this.owner = response;
    }

    @Override
    public void run() {
        this.owner.fragment.views.sendText.setEnabled(true);
    }
}
