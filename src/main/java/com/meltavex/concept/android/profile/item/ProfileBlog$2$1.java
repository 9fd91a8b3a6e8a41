/*
 * Positive-button handler of the password dialog that ProfileBlog$2 opens for a locked blog. With
 * an empty key it shows a toast and keeps the dialog open. Otherwise it hides the keyboard,
 * dismisses the dialog and opens BlogCommentFragment with a BlogCommentModel that carries the
 * typed key.
 */
package com.meltavex.concept.android.profile.item;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.blog.BlogCommentFragment;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.utils.Methods;

final class ProfileBlog$2$1 implements View.OnClickListener {
	private ProfileBlog$2 owner;
	private RenrenConceptDialog dialog;

	ProfileBlog$2$1(ProfileBlog$2 param, RenrenConceptDialog dialog) {
		super();
		owner = param;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String key = dialog.getInputText();
		if (TextUtils.isEmpty(key)) {
			VarComponent.getActivity().runOnUiThread(new ProfileBlog$2$1$1(this));
		} else {
			Methods.hideSoftInput(dialog.getInputView());
			dialog.dismiss();

			// Takes the same arguments as the unlocked path in ProfileBlog$2, except the key slot,
			// which gets the typed key instead of null; the two 0 values and false are fixed.
			BlogCommentModel model = new BlogCommentModel(owner.blog.item.getTitle(),
					owner.blog.item.getActorName(), 0, false,
					owner.blog.getTimeSpan(), owner.blog.item.getOriginPageId(), owner.blog.item
							.getCommentCount(), owner.blog.item.getDisplayCount(), 0,
					owner.blog.item.getPendingImage(), owner.blog.item.getPendingSummary(),
					owner.blog.item.getLastReadTime(), key, owner.blog.item
							.getSourceId(), owner.blog.item.getActorId(),
					BlogCommentModel.TYPE_SHARE, owner.blog.item.getType());
			NewsfeedItem item = owner.blog.getItem();
			// The like data is read from the item that getItem() returns, and is added after
			// construction through setLikeInfo.
			model.setLikeInfo(item.getLikeGid(), item
					.isExpanded(), item.getLikeCount(), item
					.getActorId(), item.getTagTexts(), item
					.getLabelTexts(), item.getTagLongIds());
			BlogCommentFragment.start(VarComponent.getActivity(), model);
		}
	}
}
