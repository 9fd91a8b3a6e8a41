/*
 * Click listener for the empty view's action button. It acts only when searchMode is 4: it opens
 * the group-creation type chooser, schedules SearchFriendResultFragment$1$1 to finish this
 * activity 500 ms later, and plays the default activity animation.
 */
package com.meltavex.concept.android.friends.search;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbsgroup.create.LbsGroupCreateChooseTypeFragment;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;

class SearchFriendResultFragment$1 implements View.OnClickListener {
    final SearchFriendResultFragment fragment;

    SearchFriendResultFragment$1(SearchFriendResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch(this.fragment.searchMode) {
            // Any mode other than 4 falls to the empty default branch, so the click does nothing.
            case 4:
                LbsGroupCreateChooseTypeFragment.show(this.fragment.activity, (Bundle)null);
                RenrenApplication.getHandler().postDelayed(new SearchFriendResultFragment$1$1(this), 500L);
                AnimationManager.playActivityAnimation(this.fragment.activity, true, AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
            default:
        }
    }
}
