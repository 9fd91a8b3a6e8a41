/*
 * Click handler set by setAuthorClickListener. It replaces a null author name with an empty
 * string, opens the name card with feedId and that name, then stops any active sound through
 * stopPlayingSound.
 */
package com.meltavex.concept.android.comment;

import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;

class BaseCommentFragment$6 implements View.OnClickListener {
	
	private BaseCommentFragment fragment;
	
	BaseCommentFragment$6(BaseCommentFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (fragment.authorName == null) {
            fragment.authorName = "";
        }
        NameCardDialog.start((BaseActivity) fragment.hostActivity, fragment.feedId, fragment.authorName, 0);

        BaseCommentFragment.stopPlayingSound();		
	}

}
