/*
 * Shows the default error view when run on the UI thread; LoadMembersResponse posts it on a
 * network error when no rows are listed, and clearErrorMessage posts it too.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;

class ShowDefaultErrorRunnable implements Runnable {
    private LbsGroupMembersFragment fragment;

    ShowDefaultErrorRunnable(LbsGroupMembersFragment fragment) {
    }

    @Override // java.lang.Runnable
    public void run() {
        ErrorMessageUtils.showDefault(true);
    }
}
