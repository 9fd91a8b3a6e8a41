package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class LbsGroupFeedFragment$8 implements View.OnLongClickListener {
    final LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$8(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(fragment.activity);

        String[] array = fragment.activity.getResources().getStringArray(2131427371);

        LbsGroupFeedFragment$8$1 listener = new LbsGroupFeedFragment$8$1(this);

        builder.setItems(array, listener).create().show();

        // Returning false leaves the long click unconsumed, so a click listener on the same view
        // can still fire after the dialog opens.
        return false;
    }
}
