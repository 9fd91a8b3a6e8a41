/*
 * Click listener for the title span built in ProfileBlog.buildBodyText. When the item's expire
 * time is 4 and its badge count is not 1, the blog first asks for a password through a dialog
 * handled by ProfileBlog$1$1. Any other blog opens directly in BlogContentFragment with its actor,
 * time, image, summary, relative time and type.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

import com.meltavex.concept.android.blog.BlogContentFragment;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.utils.DateFormat;

final class ProfileBlog$1 implements View.OnClickListener {
	final ProfileBlog blog;

	ProfileBlog$1(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public void onClick(View v) {
		final boolean lock = blog.item.getExpireTime() == 4;
		final boolean isPersonal = blog.item.getBadgeCount() == 1;
		if (lock && !isPersonal) {
			// The dialog is built on VarComponent.getSecondaryActivity(), while the blog screen is
			// launched from getActivity().
			final RenrenConceptDialog dialog = ProfileBlog.createPasswordDialog(VarComponent.getSecondaryActivity());
			dialog.setPositiveButton("确定", new ProfileBlog$1$1(this, dialog));
			dialog.show();
		} else {
			BlogContentFragment.launch(VarComponent.getActivity(), blog.item
					.getActorId(), blog.item.getActorName(), blog.item.getTime(),
					blog.item.getPendingImage(), blog.item.getPendingSummary(),
					DateFormat.formatRelativeTime(blog.item.getPendingTime()),
					blog.item.getType());
		}
	}
}
