/*
 * Click listener that opens the "profile_gossip" section through openSubFragmentFor, or shows the
 * no-access toast when hasAccess is false. Unlike the status, blog, collection and share
 * listeners, it records no action.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

/**
 * 大八卦,需要屏蔽访客
 */
class UserFragment$21   implements View.OnClickListener {

    private UserFragment fragment;

    UserFragment$21(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!fragment.hasAccess) {
            Methods.showToast(UserFragment.getResString(R.string.ProfileContentFragment_java_20), false);
        } else {
            UserFragment.openSubFragmentFor(fragment, "profile_gossip");
        }
    }
}
