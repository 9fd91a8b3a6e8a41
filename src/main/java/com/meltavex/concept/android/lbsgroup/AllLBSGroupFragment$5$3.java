/*
 * Shows the fragment's placeholder content on the UI thread when the background handler begins a
 * network load of joined groups.
 */
package com.meltavex.concept.android.lbsgroup;

class AllLBSGroupFragment$5$3 implements Runnable {
    private AllLBSGroupFragment$5 handler;
    
    AllLBSGroupFragment$5$3(AllLBSGroupFragment$5 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.fragment.showPlaceholderContent();
    }
}
