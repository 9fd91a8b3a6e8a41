/*
 * Row click for action type 5: broadcasts the feed id, message, model and hash code that onCreate
 * read for that type, together with the clicked session, to the action held in sourceFilter, and
 * then finishes the activity. The extras are forwarded under the same keys they were read from,
 * with target_type set to "session".
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.network.talk.db.module.Session;

/**
 * 转发feed动态给好友
 * 
 * 
 */
class RecentSessionContentFragment$RecentSessionAdapter$1 implements View.OnClickListener {

	private RecentSessionContentFragment$RecentSessionAdapter adapter;
	private Session session;

	RecentSessionContentFragment$RecentSessionAdapter$1(RecentSessionContentFragment$RecentSessionAdapter adapter,
			Session session) {
		this.adapter = adapter;
		this.session = session;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.fragment.sourceFilter);
		intent.putExtra("feed_id", adapter.fragment.feedId);
		intent.putExtra("target_type", "session");
		intent.putExtra("session", session);
		intent.putExtra("feed_message", adapter.fragment.feedMessage);
		intent.putExtra("model", adapter.fragment.feedModel);
		intent.putExtra("hash_code", adapter.fragment.feedHashCode);
		adapter.fragment.activity.sendBroadcast(intent);
		adapter.fragment.activity.finish();
	}
}
