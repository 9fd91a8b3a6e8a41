/*
 * Text-send listener set by createPublisherMode, whose stored feedId is that method's voiceTime
 * argument. A plain send only calls openPublisher. A send with a mode logs the reply, posts the
 * text through sendTextComment with that id as the comment id, then calls openPublisher.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class ShareCommentFragment$7
		implements MiniPublisherMode.onSendTextListener {
	
	private long feedId;
	private ShareCommentFragment fragment;

	ShareCommentFragment$7(ShareCommentFragment fragment, long feedId) {
		this.fragment = fragment;
		this.feedId = feedId;
	}

	@Override
	public final void onSendText() {
		this.fragment.openPublisher();
	}

	@Override
	public final void onSendTextWithMode(MiniPublisherMode miniPublisherMode) {
		StatisticsManager.logReply(1, 1,
								String.valueOf(260), String.valueOf(this.fragment.getUserId()), String.valueOf(this.fragment.getTotalCount()), String.valueOf(this.feedId));
		ShareCommentFragment.callSendTextComment(this.fragment, miniPublisherMode, this.feedId);
		this.fragment.openPublisher();
	}
}
