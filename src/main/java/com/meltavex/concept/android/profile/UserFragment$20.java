/*
 * Click listener that opens the cover dialog through showCoverDialogFor, but only on the viewer's
 * own profile; on other profiles taps do nothing.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$20   implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$20(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isSelf) {
            UserFragment.showCoverDialogFor(fragment);
        }
    }
}
