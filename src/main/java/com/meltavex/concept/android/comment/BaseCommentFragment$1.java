package com.meltavex.concept.android.comment;

import android.view.View;

class BaseCommentFragment$1 implements View.OnClickListener {
	
	private BaseCommentFragment fragment;
	
	BaseCommentFragment$1(BaseCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Tapping the footer requests the next page through onLoadMore.
		fragment.onLoadMore();		
	}

}
