/*
 * Runs on the fragment's UI handler after room creation fails: it hides the progress indicator and
 * shows the Iq's error message as a toast.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

class LbsGroupFeedFragment$44$2 implements Runnable {
    private LbsGroupFeedFragment$44 parent;
    private Iq iq;

    LbsGroupFeedFragment$44$2(LbsGroupFeedFragment$44 owner, Iq iq) {
        parent = owner;
        this.iq = iq;
    }

    @Override
    public void run() {
        parent.fragment.hideProgress();
        Methods.showToast(iq.getErrorMsg(), true);
    }
}
