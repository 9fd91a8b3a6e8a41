/*
 * Voice-send listener that createPublisherMode installs only when draftEnabled is true and
 * Methods.isLegacyUserId is false for both feedId and ownerId. The constructor's voiceTime
 * argument is stored as feedId and used as the comment id for both the stats log and the upload.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class ShareCommentFragment$4 implements MiniPublisherMode.onSendVoiceListener {

	private long feedId;
	
	private ShareCommentFragment fragment;
	
	ShareCommentFragment$4(ShareCommentFragment fragment, long voiceTime) {
		this.fragment = fragment;
		this.feedId = voiceTime;
	}
	
	@Override
	public final void onSendVoice() {
		this.fragment.openPublisher();
	}
	
	@Override
	public final void onSendVoiceWithMode(MiniPublisherMode miniPublisherMode) {
		// The 260 and the leading 1s are fixed arguments passed to logReply on every send.
		StatisticsManager.logReply(1, 1, String.valueOf(260), String.valueOf(this.fragment.getUserId()), String.valueOf(this.fragment.getTotalCount()), String.valueOf(this.feedId));
		ShareCommentFragment.callUploadSoundComment(this.fragment, miniPublisherMode, this.feedId);
		// Called after the upload call whatever its outcome; a failure only produces the toast
		// inside uploadSoundComment.
		this.fragment.openPublisher();
	}
}
