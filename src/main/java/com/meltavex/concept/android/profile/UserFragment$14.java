/*
 * Click listener for the friends entry. It records action "5", then either shows the no-access
 * toast or opens ExpandableFriendsListFragment.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.friends.ExpandableFriendsListFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

/**
 * 查看好友
 * 
 */
class UserFragment$14  implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$14(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Recorded before the access check, so refused taps are counted as well.
        Methods.recordAction("5");
        if (!fragment.hasAccess) {
            Methods.showToast(UserFragment.getResString(R.string.ProfileContentFragment_java_20), false);
        } else {
            // The keys here are "userId", "userName" and "shareCount". They differ from the "uid"
            // and "name" keys that the album and info listeners use.
            Bundle bundle = new Bundle();
            bundle.putLong("userId", fragment.model.uid);
            bundle.putString("userName", fragment.model.userName);
            bundle.putInt("shareCount", fragment.model.shareCount);
            fragment.activity.navigateTo(ExpandableFriendsListFragment.class, bundle, null);
        }
    }
}
