/*
 * Row click handler built each time a discovery row is bound. It opens the user profile for the
 * row's FriendItem id, using the adapter's context and, as the name, the title2 text captured at
 * bind time.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

import com.meltavex.concept.android.profile.UserFragment;

class PageDiscoveryFragment$PageDiscoveryListAdapter$1 implements View.OnClickListener {
    private PageDiscoveryFragment$PageDiscoveryListAdapter adapter;
    private FriendItem item;
    private String name;

    PageDiscoveryFragment$PageDiscoveryListAdapter$1(PageDiscoveryFragment$PageDiscoveryListAdapter adapter, FriendItem friendItem, String str) {
        this.adapter = adapter;
        this.item = friendItem;
        this.name = str;
    }

    @Override
    public void onClick(View v) {
        UserFragment.openProfile(this.adapter.context, this.item.getUserId(), this.name);
    }
}
