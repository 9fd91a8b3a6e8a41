/*
 * Confirm button of the password dialog built in handlePasswordError. Null or empty input shows
 * the password error toast and keeps the dialog open for another try. Otherwise the text becomes
 * the fragment's owner key before onDialogConfirm runs, so that hook can already read it, and only
 * then is the dialog dismissed.
 */
package com.meltavex.concept.android.comment;

import android.view.View;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;

class BaseCommentFragment$3 implements View.OnClickListener {
	
	private BaseCommentFragment fragment;
	private RenrenConceptDialog dialog;
	
	BaseCommentFragment$3(BaseCommentFragment fragment, RenrenConceptDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		String text = dialog.getInputText();
        if (text == null || "".equals(text)) {
            Toast.makeText(VarComponent.getActivity(),
            		RenrenApplication.getApplication().getResources().getString(R.string.renren_password_error_tip),
                    Toast.LENGTH_SHORT).show();
        } else {
            fragment.setOwnerKey(text);
            fragment.onDialogConfirm();
            dialog.dismiss();
        }
		
	}

}
