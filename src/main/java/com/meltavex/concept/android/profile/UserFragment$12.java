/*
 * Click listener for the album entry. It records action "6", then shows the no-access toast or
 * opens ProfileAlbumFragment.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

/**
 * 查看相册
 * 
 */
class UserFragment$12   implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$12(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Recording comes before the access check, so taps that are refused are counted too.
        Methods.recordAction("6");
        if(!fragment.hasAccess) {
            Methods.showToast(UserFragment.getResString(R.string.ProfileContentFragment_java_20), false);
        } else {
            // Uses the same "uid" and "name" keys as the info listener. hasAccess is read on each
            // tap.
            Bundle bundle = new Bundle();
            bundle.putLong("uid", fragment.model.uid);
            bundle.putString("name", fragment.model.userName);
            fragment.activity.navigateTo(ProfileAlbumFragment.class, bundle, null);
        }
    }
}
