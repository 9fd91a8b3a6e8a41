/*
 * Click listener shared by the tail layout and the whole item view of a profile blog. When the
 * expire time is 4 and the item is not enabled, it asks for a password through ProfileBlog$2$1.
 * Otherwise it builds a BlogCommentModel without a key, adds the like data and starts
 * BlogCommentFragment.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

import com.meltavex.concept.android.blog.BlogCommentFragment;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;

final class ProfileBlog$2 implements View.OnClickListener {
	final ProfileBlog blog;

	ProfileBlog$2(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public void onClick(View v) {
		final boolean lock = blog.item.getExpireTime() == 4;
		// Here isPersonal comes from isEnabled(), the same flag that ProfileBlog.onPrepare checks
		// before it offers the delete action.
		final boolean isPersonal = blog.item.isEnabled();
		if (lock && !isPersonal) {
			final RenrenConceptDialog dialog = ProfileBlog.createPasswordDialog(VarComponent.getSecondaryActivity());
			dialog.setPositiveButton("确定", new ProfileBlog$2$1(this, dialog));
			dialog.show();
		} else {
			// The key argument is null because no password was entered; ProfileBlog$2$1 passes the
			// typed key in the same position.
			BlogCommentModel model = new BlogCommentModel(
					blog.item.getTitle(), blog.item.getActorName(), 0,
					false, blog.getTimeSpan(),
					blog.item.getOriginPageId(),
					blog.item.getCommentCount(),
					blog.item.getDisplayCount(), 0,
					blog.item.getPendingImage(),
					blog.item.getPendingSummary(),
					blog.item.getLastReadTime(), null,
					blog.item.getSourceId(), blog.item
							.getActorId(),
					BlogCommentModel.TYPE_SHARE,
					blog.item.getType());
			NewsfeedItem item = blog.getItem();
			model.setLikeInfo(item.getLikeGid(),
					item.isExpanded(),
					item.getLikeCount(),
					item.getActorId(),
					item.getTagTexts(),
					item.getLabelTexts(),
					item.getTagLongIds());
			BlogCommentFragment.start(
					VarComponent.getActivity(),
					model);

		}
	}
}
