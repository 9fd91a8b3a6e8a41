/*
 * Row click for action type 6: makes the row unclickable, then broadcasts the group info, clicked
 * session, sourceFilter and fromChat flag under a fixed action string and finishes the activity.
 * Disabling the stored row view keeps a quick second tap from sending a second broadcast before
 * the finish takes effect.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.network.talk.db.module.Session;

class RecentSessionContentFragment$RecentSessionAdapter$3 implements View.OnClickListener {

	private RecentSessionContentFragment$RecentSessionAdapter adapter;
	private View itemView;
	private Session session;

	RecentSessionContentFragment$RecentSessionAdapter$3(RecentSessionContentFragment$RecentSessionAdapter adapter,
			View view, Session session) {
		this.adapter = adapter;
		this.itemView = view;
		this.session = session;
	}

	@Override
	public void onClick(View view) {
		itemView.setClickable(false);
		Intent intent = new Intent(
				"com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.group.card.dialog.action");
		intent.putExtra("group_info", adapter.fragment.groupInfo);
		intent.putExtra("session", session);
		intent.putExtra("source_filter", adapter.fragment.sourceFilter);
		intent.putExtra("receiver_type", "session");
		intent.putExtra("is_from_chat", adapter.fragment.fromChat);
		adapter.fragment.activity.sendBroadcast(intent);
		adapter.fragment.activity.finish();
	}
}
