/*
 * Negative-button handler of the share confirmation dialog. It only dismisses the dialog, so
 * nothing is shared.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.DialogInterface;

class LbsGroupFeedFragment$4$2 implements DialogInterface.OnClickListener {
    private LbsGroupFeedFragment$4 host;

    LbsGroupFeedFragment$4$2(LbsGroupFeedFragment$4 host) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
