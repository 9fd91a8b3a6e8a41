/*
 * Runs on the UI thread when the response fails Methods.checkResponse: it shows the placeholder
 * and ends the pull refresh, leaving the current rows in place.
 */
package com.meltavex.concept.android.lbsgroup;

class AllLBSGroupFragment$6$2 implements Runnable {
    private AllLBSGroupFragment$6 holder;
    
    AllLBSGroupFragment$6$2(AllLBSGroupFragment$6 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.fragment.showPlaceholderContent();
        this.holder.fragment.mListView.refreshComplete();
    }
}
