/*
 * Click listener for a row's join button; it sends a join request for the bound activity's group
 * and activity ids and hands the reply to an ItemHolder$1$1.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;

class LbsGroupActivitysAdapter$ItemHolder$1 implements View.OnClickListener {
	final LbsGroupActivitysAdapter$ItemHolder holder;

	LbsGroupActivitysAdapter$ItemHolder$1(LbsGroupActivitysAdapter$ItemHolder holder) {
		this.holder = holder;
	}

	public void onClick(View v) {
		LbsGroupActivitysAdapter$ItemHolder$1$1 joinListener = new LbsGroupActivitysAdapter$ItemHolder$1$1(this);
		// holder.data is read at click time, so a recycled row joins the item it currently shows.
		ServiceProvider.joinGroupActivity(holder.data.groupId,
				(int) holder.data.activityId, joinListener,
				"ggap-listpage");
	}
}
