/*
 * Pager adapter for the profile cover whose pages are ready-made View objects held in its own
 * list, with each page key being the View itself. instantiateItem attaches the View stored at the
 * index and returns it, destroyItem detaches the given object, and isViewFromObject compares by
 * identity. setItems replaces the list's contents in place.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.profile.BaseProfileFragmentV2$CoverPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class LbsGroupFeedFragment$ProfileCoverViewAdapter
	extends BaseProfileFragmentV2$CoverPagerAdapter {

	private LbsGroupFeedFragment fragment;
	private List items;

	LbsGroupFeedFragment$ProfileCoverViewAdapter(LbsGroupFeedFragment owner) {
		super(owner);

		items = new ArrayList();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int index) {
        // Each stored View must not already have a parent, since addView throws
        // IllegalStateException for a view attached elsewhere.
        container.addView((View) this.items.get(index));
        return this.items.get(index);
    }
	
	@Override
	public final void destroyItem(ViewGroup container, int index, Object object) {
        container.removeView((View) object);
    }
	
	public final void setItems(List items) {
		// The caller's entries are copied into the adapter's own list, so later changes to the
		// caller's list do not change the pages.
		this.items.clear();
        this.items.addAll(items);
    }

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very View it added.
        return view == object;
    }
	
	@Override
	public final int getCurrentPosition() {
        return this.items.size();
    }
}
