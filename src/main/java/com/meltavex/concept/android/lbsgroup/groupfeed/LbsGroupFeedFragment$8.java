/*
 * Opens a list dialog on long click, labelled from the groupprofile_groupid_longclick_items array,
 * and lets $8$1 handle the chosen entry.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$8 implements View.OnLongClickListener {
    final LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$8(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(fragment.activity);

        // The labels are read from the fragment's activity resources, and their order sets the
        // positions that $8$1 checks.
        String[] array = fragment.activity.getResources().getStringArray(R.array.groupprofile_groupid_longclick_items);

        LbsGroupFeedFragment$8$1 listener = new LbsGroupFeedFragment$8$1(this);

        builder.setItems(array, listener).create().show();

        // Returning false marks the long click as not consumed, so Android may also deliver a
        // normal click when the finger lifts.
        return false;
    }
}
