/*
 * Saves the mini publisher's text as a draft when the publisher reports a save. The key joins the
 * user id and the feed id as decimal strings, e.g. 12 and 345 give "12345"; openPublisher reads
 * the draft back with the same key.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;

class BaseCommentFragment$8 implements MiniPublisherMode.onSaveModeListener {
	private BaseCommentFragment fragment;
	
	BaseCommentFragment$8(BaseCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	/* (non-Javadoc)
	 * @see com.meltavex.concept.android.miniPublisher.MiniPublisherMode.onSaveModeListener#onSaveMode(java.lang.String)
	 */
	@Override
	public final void onSaveMode(String str) {
		MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		String key = String.valueOf(fragment.getUserId())
				+ String.valueOf(fragment.getFeedId());
		dao.insertDraft(fragment.getContext(), key, str);
	}
}
