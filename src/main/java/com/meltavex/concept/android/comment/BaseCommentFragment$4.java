/*
 * Cancel button of the password dialog: it dismisses the dialog and leaves the page through
 * goBack. It casts hostActivity to BaseActivity without a check, so the host must be a
 * BaseActivity here.
 */
package com.meltavex.concept.android.comment;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;

class BaseCommentFragment$4 implements View.OnClickListener {
	
	private RenrenConceptDialog dialog;
	private BaseCommentFragment fragment;
	
	BaseCommentFragment$4(BaseCommentFragment fragment, RenrenConceptDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        ((BaseActivity) fragment.hostActivity).goBack();		
	}

}
