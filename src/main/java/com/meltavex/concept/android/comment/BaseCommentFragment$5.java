/*
 * Runs when the password dialog is cancelled, for example by the back key: it dismisses the dialog
 * and, only if the host is a BaseActivity, leaves the page with goBack.
 */
package com.meltavex.concept.android.comment;

import android.content.DialogInterface;

import com.meltavex.concept.android.ui.base.BaseActivity;

class BaseCommentFragment$5 implements DialogInterface.OnCancelListener {
	
	private BaseCommentFragment fragment;
	
	BaseCommentFragment$5(BaseCommentFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
        if (fragment.hostActivity instanceof BaseActivity) {
            ((BaseActivity) fragment.hostActivity).goBack();
        }		
	}

}
