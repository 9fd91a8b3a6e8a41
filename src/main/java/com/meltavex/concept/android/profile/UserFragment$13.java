/*
 * Click listener that opens PageContentFragment for the shown user. It passes the uid under
 * "userId" and has no access check and no action record, unlike the album listener.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.friends.PageContentFragment;

/**
 * 查看page
 * 
 */
class UserFragment$13   implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$13(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", fragment.model.uid);
        fragment.activity.navigateTo(PageContentFragment.class, bundle, null);
    }
}
