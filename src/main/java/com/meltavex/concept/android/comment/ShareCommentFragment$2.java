/*
 * Click listener that addImageSizeParam attaches to the empty-view icon when the comment count is
 * zero; a click calls openPublisher.
 */
package com.meltavex.concept.android.comment;

import android.view.View;

class ShareCommentFragment$2 implements View.OnClickListener{
	
	private ShareCommentFragment fragment;
	ShareCommentFragment$2(ShareCommentFragment shareCommentFragment) {
		this.fragment = shareCommentFragment;
	}
	@Override
	public void onClick(View v) {
		this.fragment.openPublisher();	
	}

}
