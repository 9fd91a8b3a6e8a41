/*
 * Click listener that opens ProfileSubInfoFragment for the shown user, passing the uid and the
 * user name in a Bundle.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.profile.info.ProfileSubInfoFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

/**
 * 查看info
 * 
 */
class UserFragment$11   implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$11(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the model is loaded with a non-zero uid. The action is recorded
        // only after navigation, so ignored taps are not counted.
        if (fragment.model != null && fragment.model.uid != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", fragment.model.uid);
            bundle.putString("name", fragment.model.userName);
            fragment.activity.navigateTo(ProfileSubInfoFragment.class, bundle, null);
            Methods.recordAction("4");
        }
    }
}
