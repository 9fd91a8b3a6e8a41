/*
 * Shows the fragment's placeholder content on the UI thread when the background handler begins
 * reading stored groups.
 */
package com.meltavex.concept.android.lbsgroup;

class AllLBSGroupFragment$5$1 implements Runnable {
    private AllLBSGroupFragment$5 handler;
    
    AllLBSGroupFragment$5$1(AllLBSGroupFragment$5 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.fragment.showPlaceholderContent();
    }
}
