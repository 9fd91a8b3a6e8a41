/*
 * Row click for action type 7: rebuilds a message from the third-party share arguments kept in
 * pendingArguments and opens a CommonShareDialog aimed at the clicked session. Without kept
 * arguments, or when the bundle yields no message, the click does nothing. Unlike the other row
 * handlers, this one neither broadcasts nor finishes the activity.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;

/**
 * 第三方应用的分享内容发送到会话
 */
class RecentSessionContentFragment$RecentSessionAdapter$2 implements View.OnClickListener {

	private RecentSessionContentFragment$RecentSessionAdapter adapter;
	private Session session;

	RecentSessionContentFragment$RecentSessionAdapter$2(RecentSessionContentFragment$RecentSessionAdapter adapter,
			Session session) {
		this.adapter = adapter;
		this.session = session;
	}

	@Override
	public void onClick(View view) {
		if (adapter.fragment.pendingArguments != null) {
			MessageHistory message = CommonShareDialogDataModel.parseHistoryFromBundle(
					ThirdAppShare.buildShareBundle(adapter.fragment.pendingArguments));
			if (message != null) {
				CommonShareDialog shareDialog = new CommonShareDialog(adapter.fragment.activity,
						adapter.fragment.pendingArguments);
				shareDialog.setDataFromSession(message, session);
				shareDialog.show();
			}
		}
	}
}
