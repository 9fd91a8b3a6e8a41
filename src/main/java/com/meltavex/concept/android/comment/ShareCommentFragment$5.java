/*
 * Cancel-reply listener that createPublisherMode sets on every mode it builds; a cancel only calls
 * openPublisher.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;


class ShareCommentFragment$5 
		implements MiniPublisherMode.onCancelReplyListener {
	private ShareCommentFragment fragment;
	
	ShareCommentFragment$5(ShareCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onCancelReply() {
		this.fragment.openPublisher();
	}
}
