/*
 * Positive-button handler of the join failure dialog. It does nothing itself.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

class LbsGroupFeedFragment$38$1$1 implements View.OnClickListener {
    private LbsGroupFeedFragment$38$1 host;

    LbsGroupFeedFragment$38$1$1(LbsGroupFeedFragment$38$1 host) {
        this.host = host;
    }

    public void onClick(View v) {
    }
}
