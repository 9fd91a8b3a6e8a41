/*
 * Save listener set by createPublisherMode that stores the publisher's text as a draft, keyed by
 * the two ids it was given.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;

class ShareCommentFragment$6 implements
		MiniPublisherMode.onSaveModeListener {
	
	private long feedId;
	
	private long ownerId;
	
	private ShareCommentFragment fragment;
	
	ShareCommentFragment$6(ShareCommentFragment fragment, long feedId, long ownerId) {
		this.fragment = fragment;
		this.feedId = feedId;
		this.ownerId = ownerId;
	}
	
	@Override
	public final void onSaveMode(String text) {
		MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		// 以两个id拼接作为草稿的key
		String key = String.valueOf(this.feedId) + String.valueOf(this.ownerId);
		dao.insertDraft(this.fragment.getContext(), key, text);
	}
}
