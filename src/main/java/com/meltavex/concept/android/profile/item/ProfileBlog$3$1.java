/*
 * Positive-button handler of the password dialog opened from the holder's leftText view. An empty
 * key shows a toast and leaves the dialog open. Otherwise the dialog is closed and
 * BlogContentFragment.launchWithPassword opens the blog with that key.
 */
package com.meltavex.concept.android.profile.item;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.blog.BlogContentFragment;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.DateFormat;

final class ProfileBlog$3$1 implements View.OnClickListener {
	private ProfileBlog$3 owner;
	private RenrenConceptDialog dialog;

	ProfileBlog$3$1(ProfileBlog$3 param, RenrenConceptDialog dialog) {
		super();
		owner = param;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String key = dialog.getInputText();
		if (TextUtils.isEmpty(key)) {
			VarComponent.getActivity().runOnUiThread(new ProfileBlog$3$1$1(this));
		} else {
			Methods.hideSoftInput(dialog.getInputView());
			dialog.dismiss();
			// This call passes the source id where the unlocked path in ProfileBlog$3 passes
			// item.getTime(), followed by null, 1 and the key.
			BlogContentFragment.launchWithPassword(VarComponent.getActivity(),
					owner.blog.item.getActorId(), owner.blog.item.getActorName(),
					owner.blog.item.getSourceId(), owner.blog.item.getPendingImage(),
					owner.blog.item.getPendingSummary(), ""
							+ DateFormat.formatRelativeTime(owner.blog.item.getPendingTime()),
					null, 1, key, owner.blog.item.getType());
		}
	}
}
