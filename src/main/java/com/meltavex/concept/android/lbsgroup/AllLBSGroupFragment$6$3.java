/*
 * Runs on the UI thread when the response is not a JsonObject: it shows the placeholder and ends
 * the pull refresh without touching the adapter.
 */
package com.meltavex.concept.android.lbsgroup;

class AllLBSGroupFragment$6$3 implements Runnable {
    private AllLBSGroupFragment$6 holder;
    
    AllLBSGroupFragment$6$3(AllLBSGroupFragment$6 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.fragment.showPlaceholderContent();
        this.holder.fragment.mListView.refreshComplete();
    }
}
