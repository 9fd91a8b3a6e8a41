/*
 * Row click for action type 8: broadcasts the public account's head url, name, uid and intro, as
 * read in onCreate, together with the clicked session under
 * PublicAccountFocusFragment.RECOMMEND_ACTION, with receiver_type "session". It then finishes the
 * activity, so the chooser closes once a target is picked.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.network.talk.db.module.Session;

class RecentSessionContentFragment$RecentSessionAdapter$4 implements View.OnClickListener {

	private RecentSessionContentFragment$RecentSessionAdapter adapter;
	private Session session;

	RecentSessionContentFragment$RecentSessionAdapter$4(RecentSessionContentFragment$RecentSessionAdapter adapter,
			Session session) {
		this.adapter = adapter;
		this.session = session;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(PublicAccountFocusFragment.RECOMMEND_ACTION);
		intent.putExtra("account_head_url", adapter.fragment.accountHeadUrl);
		intent.putExtra("account_name", adapter.fragment.accountNameText);
		intent.putExtra("account_uid", adapter.fragment.accountUid);
		intent.putExtra("account_intro", adapter.fragment.accountIntroText);
		intent.putExtra("session", session);
		intent.putExtra("receiver_type", "session");
		adapter.fragment.activity.sendBroadcast(intent);
		adapter.fragment.activity.finish();
	}
}
