/*
 * Click listener that leaves the profile by popping the activity's fragment stack and then
 * finishing the activity.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$10  implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$10(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // popFragmentStack is always called before finish.
        fragment.activity.popFragmentStack();
        fragment.activity.finish();
    }
}
