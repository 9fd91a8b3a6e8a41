/*
 * Click listener for the holder's leftText view, set in ProfileBlog.onHolderBound. When the expire
 * time is 4 and the badge count is not 1, it asks for a password through ProfileBlog$3$1.
 * Otherwise it opens BlogContentFragment with the item's actor, time, image, summary, relative
 * time and type.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

import com.meltavex.concept.android.blog.BlogContentFragment;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.utils.DateFormat;

final class ProfileBlog$3 implements View.OnClickListener {
	final ProfileBlog blog;

	ProfileBlog$3(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public void onClick(View v) {
		final boolean lock = blog.item.getExpireTime() == 4;
		final boolean isPersonal = blog.item.getBadgeCount() == 1;
		if (lock && !isPersonal) {
			final RenrenConceptDialog dialog = ProfileBlog.createPasswordDialog(VarComponent.getSecondaryActivity());
			dialog.setPositiveButton("确定", new ProfileBlog$3$1(this, dialog));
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
