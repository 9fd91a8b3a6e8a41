/*
 * Runnable that scrolls the scroll view to its bottom, 130 being View.FOCUS_DOWN, then asks the
 * content container to lay out again.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$34 implements Runnable {
    private InputPublisherFragment fragment;

    InputPublisherFragment$34(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void run() {
        this.fragment.views.scrollView.fullScroll(130);
        this.fragment.views.contentContainer.requestLayout();
    }
}
