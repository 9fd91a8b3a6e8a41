/*
 * Cancel listener for cover editing. It only posts message 9 to uiHandler, the same code the
 * confirm listener uses to restore the view after a failure.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$24   implements View.OnClickListener {

    private UserFragment fragment;

    UserFragment$24(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.uiHandler.sendEmptyMessage(9);
    }
}
