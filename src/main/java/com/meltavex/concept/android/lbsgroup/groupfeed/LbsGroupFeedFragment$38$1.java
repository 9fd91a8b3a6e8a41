/*
 * Runnable that shows a non-cancelable dialog carrying the summary message passed in by the join
 * response. The dialog has a single positive button whose handler does nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$38$1 implements Runnable {
    private LbsGroupFeedFragment$38 host;
    private String message;

    LbsGroupFeedFragment$38$1(LbsGroupFeedFragment$38 host, String str) {
        this.host = host;
        this.message = str;
    }

    @Override
    public void run() {
        new RenrenConceptDialog.Builder(this.host.fragment.activity).setMessage(this.message).setPositiveButton(R.string.contact_yes, new LbsGroupFeedFragment$38$1$1(this)).setCancelable(false).create().show();
    }
}
