/*
 * Cool-emotion send listener set by createPublisherMode, following the same steps as a text send
 * with a mode. It logs the reply, posts through sendTextComment with the stored id
 * (createPublisherMode's voiceTime) as the comment id, then calls openPublisher.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class ShareCommentFragment$8
		implements
		MiniPublisherMode.onSendCoolEmotionListener {
	
	private long feedId;
	
	private ShareCommentFragment fragment;
	
	ShareCommentFragment$8(ShareCommentFragment fragment, long feedId) {
		this.fragment = fragment;
		this.feedId = feedId;
	}
	
	@Override
	public final void onSendCoolEmotion(MiniPublisherMode miniPublisherMode) {
		StatisticsManager.logReply(1, 1,
				String.valueOf(260), String.valueOf(this.fragment.getUserId()), String.valueOf(this.fragment.getTotalCount()), String.valueOf(this.feedId));
		ShareCommentFragment.callSendTextComment(this.fragment, miniPublisherMode, this.feedId);
		this.fragment.openPublisher();
	}
}
