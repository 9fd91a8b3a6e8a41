/*
 * Click listener for a row's detail area that opens the detail screen for the row's bound activity
 * inside the adapter's room.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.activities.LbsGroupHotActivityDetailFragment;

class LbsGroupActivitysAdapter$ItemHolder$2 implements View.OnClickListener {
	private LbsGroupActivitysAdapter$ItemHolder holder;

	LbsGroupActivitysAdapter$ItemHolder$2(LbsGroupActivitysAdapter$ItemHolder itemHolder) {
		holder = itemHolder;
	}

	public void onClick(View view) {
		// holder.data is read on click, so a recycled row opens the item it is bound to now.
		LbsGroupHotActivityDetailFragment.openActivityDetail(holder.adapter.context, Long.valueOf(holder.adapter.room.roomId).longValue(), holder.data, false, "ggad-list");
	}
}
