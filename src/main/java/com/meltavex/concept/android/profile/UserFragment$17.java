/*
 * Click listener for the collection entry. It records action "7" on each tap, then shows the
 * no-access toast when hasAccess is false, otherwise it opens "profile_collection" through
 * openSubFragmentFor.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

// 收藏
class UserFragment$17  implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$17(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Recording comes before the access check, so refused taps are counted too.
        Methods.recordAction("7");
        if(!fragment.hasAccess) {
            Methods.showToast(UserFragment.getResString(R.string.ProfileContentFragment_java_20), false);
        } else {
            UserFragment.openSubFragmentFor(fragment, "profile_collection");
        }
    }
}
