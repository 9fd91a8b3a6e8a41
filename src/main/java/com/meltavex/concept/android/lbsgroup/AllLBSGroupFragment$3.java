package com.meltavex.concept.android.lbsgroup;

import android.view.View;

/**
 * Title-bar refresh: only message 1 is sent, so the database read is not repeated.
 */
class AllLBSGroupFragment$3 implements View.OnClickListener {
    private AllLBSGroupFragment fragment;
    
    AllLBSGroupFragment$3(AllLBSGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list's refresh calls the pull-down listener, which sends message 1.
        this.fragment.mListView.refresh();
    }
}
