/*
 * Shows a list dialog on click, labelled from the lbsgroup_cover_onclick string array, and passes
 * the chosen entry to LbsGroupFeedFragment$41$1, which gets this listener as its owner.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$41 implements View.OnClickListener {
    final LbsGroupFeedFragment fragment;
    
    LbsGroupFeedFragment$41(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LbsGroupFeedFragment$41$1 listener = new LbsGroupFeedFragment$41$1(this);

        // The dialog is built on the fragment's activity, but its labels come from the
        // application's resources.
        new RenrenConceptDialog.Builder(fragment.activity).setItems(
                RenrenApplication.getApplication().getResources().getStringArray(R.array.lbsgroup_cover_onclick), listener).create().show();
    }
}
