/*
 * Grid adapter for LikeUser items. Each cell shows the user's name and image, hides the count
 * label, and opens that user's name card when tapped.
 */
package com.meltavex.concept.android.like;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.profile.ProfileAbstractGridAdapter;
import com.meltavex.concept.android.ui.base.BaseActivity;

class LikeListFragment$LikeUserAdapter extends
		ProfileAbstractGridAdapter {
		
	private LikeListFragment fragment;

		public LikeListFragment$LikeUserAdapter(LikeListFragment fragment, BaseActivity activity,
				long userId) {
			super(activity, userId);
		}

		@Override
		public final int getExtraHeight() {
			// Returns minus one and a half gaps, rounded up before negating. For example, a gap of
			// 10 gives ceil(15.0) = 15, so the result is -15.
			return 0 - (int)Math.ceil(gap * 1.5);
		}

		@Override
		public final void bindItem(final Object data,
				final LinearLayout container,
				final AutoAttachRecyclingImageView imageView,
				final TextView itemUserName, final TextView itemUserCount) {
			// The items are the LikeUser objects that LikeListFragment passes to setItems. Any
			// other type fails this cast.
			final LikeListFragment$LikeUser user = (LikeListFragment$LikeUser) data;
			bindItem(user, container, imageView, itemUserName, itemUserCount);
		}
		

		private void bindItem(final LikeListFragment$LikeUser user ,
				final LinearLayout container,
				final AutoAttachRecyclingImageView imageView, final TextView itemUserName,
				final TextView itemUserCount) {

			final String name = user.name;
			final String imageUrl = user.imageUrl;
			final long friendId = user.uid;
			itemUserName.setText(user.name);
				itemUserCount.setVisibility(View.GONE);
			
				// A fresh listener on every bind replaces the one left on a recycled cell, so a
				// tap always opens the user now shown.
				container.setOnClickListener(new LikeListFragment$LikeUserAdapter$1(this, friendId, name));
			
			loadImage(imageView, imageUrl);
		}
	}
