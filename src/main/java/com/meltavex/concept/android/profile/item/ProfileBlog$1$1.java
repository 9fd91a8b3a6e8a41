/*
 * Handles the positive button of the password dialog that opens from the blog title span. With an
 * empty key it shows a toast and leaves the dialog open. Otherwise it hides the keyboard, closes
 * the dialog and opens the blog content with that key.
 */
package com.meltavex.concept.android.profile.item;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.blog.BlogContentFragment;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.DateFormat;

final class ProfileBlog$1$1 implements View.OnClickListener {
	private ProfileBlog$1 owner;
	private RenrenConceptDialog dialog;

	ProfileBlog$1$1(ProfileBlog$1 param, RenrenConceptDialog dialog) {
		super();
		owner = param;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String key = dialog.getInputText();
		// TextUtils.isEmpty is true for null or zero length, so a key made only of spaces still
		// goes through; the dialog is dismissed only in the other branch, so the user can retry.
		if (TextUtils.isEmpty(key)) {
			VarComponent.getActivity().runOnUiThread(new ProfileBlog$1$1$1(this));
		} else {
			Methods.hideSoftInput(dialog.getInputView());
			dialog.dismiss();
			// This call passes the source id where the unlocked path in ProfileBlog$1 passes
			// item.getTime(), followed by null, 1 and the typed key.
			BlogContentFragment.launchWithPassword(VarComponent.getActivity(),
					owner.blog.item.getActorId(), owner.blog.item.getActorName(),
					owner.blog.item.getSourceId(), owner.blog.item.getPendingImage(),
					owner.blog.item.getPendingSummary(), ""
							+ DateFormat.formatRelativeTime(owner.blog.item.getPendingTime()),
					null, 1, key, owner.blog.item.getType());
		}
	}
}
