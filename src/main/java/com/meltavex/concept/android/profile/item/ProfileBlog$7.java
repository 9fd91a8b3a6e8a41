/*
 * Action stored under shareLabel by ProfileBlog.onPrepare, only for items whose isEnabled() is
 * true. Each click builds and shows a new confirmation dialog on
 * VarComponent.getSecondaryActivity(). The OK button deletes the blog through ProfileBlog$7$1, and
 * the cancel button has no listener.
 */
package com.meltavex.concept.android.profile.item;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

final class ProfileBlog$7 implements View.OnClickListener {
	final ProfileBlog blog;

	ProfileBlog$7(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public void onClick(View v) {
		// The cast on null picks the setNegativeButton overload that takes a View.OnClickListener.
		new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity())
				.setMessage(R.string.kaixin_profile_blog_delete_dialog)
				.setPositiveButton(RenrenApplication.getApplication().getResources().getString(
						R.string.kaixin_personal_blog_dialog_button_ok),
						new ProfileBlog$7$1(this))
				.setNegativeButton(RenrenApplication.getApplication().getResources().getString(
						R.string.kaixin_personal_blog_dialog_button_cancel),
						(View.OnClickListener) null).create().show();
	}
}
