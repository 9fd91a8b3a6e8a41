/*
 * Click handler that moves the host BaseActivity to a discovery screen or an add-friend screen,
 * depending on the fragment's feedType.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.friends.AddFriendFragment;
import com.meltavex.concept.android.friends.PageDiscoveryFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;

class NewsfeedContentFragment$12 implements View.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$12(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If the host activity is of any other type, the click does nothing.
        if (this.fragment.activity instanceof BaseActivity) {
            // The first branch opens PageDiscoveryFragment for this type list; every other case
            // opens AddFriendFragment.
            if (this.fragment.feedType == "2005,2006,2008,2012,2013,2015,2032,2035,2036,2038") {
                ((BaseActivity) this.fragment.activity).navigateTo(PageDiscoveryFragment.class, null, null);
            } else {
                ((BaseActivity) this.fragment.activity).navigateTo(AddFriendFragment.class, null, null);
            }
        }
    }
}
