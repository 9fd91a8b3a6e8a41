/*
 * Click listener for the visitor entry. Without access it shows the toast. Otherwise it opens
 * ProfileVisitorFragment with the uid and the model's visitorCount.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

/**
 * 访客
 */
class UserFragment$22  implements View.OnClickListener {

    private UserFragment fragment;

    UserFragment$22(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No action is recorded here, unlike the album and friends listeners.
        if(!fragment.hasAccess) {
            Methods.showToast(UserFragment.getResString(R.string.ProfileContentFragment_java_20), false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", fragment.model.uid);
            // The visitor count goes under "count" next to "uid".
            bundle.putInt("count", fragment.model.visitorCount);
            fragment.activity.navigateTo(ProfileVisitorFragment.class, bundle, null);
        }
    }
}
