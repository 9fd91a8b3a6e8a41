/*
 * Supplies the per-item data and click behavior for a row of shared-friend avatars held in an
 * EqualSpaceLayout. The constructor sizes the container and places it below a fixed view. Tapping
 * an item opens a name card for that friend, and the "more" click opens the full shared-friends
 * grid for the stored user id.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.SharedFriendsGridFragment;
import com.meltavex.concept.android.profile.model.StrangerSharedFriend;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;

public class SharedFriendsAdaper extends CustomAdapter {
	
	long userId;
	
	/**
	 * Width and height come from getSizes() at index 0 and 1, and the new params replace any the
	 * container already had.
	 */
	public SharedFriendsAdaper(EqualSpaceLayout container, BaseActivity activity, long userId) {
		super(container,activity);
		this.userId = userId;
		int sizes[] = getSizes();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0],sizes[1]);
		params.addRule(RelativeLayout.BELOW, R.id.refused_dial_page_relative_layout);
		container.setLayoutParams(params);
	}

	private  View.OnClickListener createNameCardListener(final StrangerSharedFriend friend){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NameCardDialog.start(activity, friend.userId,friend.name,0);
			}
		};
	}
	
	private static String getFriendName(StrangerSharedFriend friend) {
		return friend == null ? "" : friend.headUrl;
	}

	@Override
	public final String getItemUrl(Object itemObject) {
		StrangerSharedFriend item = (StrangerSharedFriend) itemObject;
		return item == null ? ""  : item.headUrl;
	}

	@Override
	public final View.OnClickListener getMoreClickListener() {
		return activity instanceof BaseActivity ? 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedFriendsGridFragment.open(activity, userId);
					}
				} : null;
	}

	@Override
	public final View.OnClickListener getItemClickListener(final Object itemObject) {
		final StrangerSharedFriend frined  = (StrangerSharedFriend) itemObject;
		return 	new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NameCardDialog.start(activity, frined.userId,frined.name,0);
					}
				};
	}
}
