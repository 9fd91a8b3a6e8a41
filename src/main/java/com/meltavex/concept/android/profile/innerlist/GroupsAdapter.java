/*
 * Shows a user's groups in the thumbnail row. Each ProfileGroups item supplies its display URL as
 * the image and gets a GroupsAdapter$1 listener that opens its feed. The more button gets a
 * GroupsAdapter$2 listener that opens the full group list.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Variables;

public class GroupsAdapter extends CustomAdapter {
	long ownerId;
	String userName;
	boolean isOwner;
	@Override
	public final View.OnClickListener getItemClickListener(Object obj) {
        ProfileGroups group = (ProfileGroups) obj;
        return new GroupsAdapter$1(this, group);
    }
	public GroupsAdapter(EqualSpaceLayout layout, BaseActivity activity, long ownerId,String userName) {
		super(layout, activity);
		this.ownerId = ownerId;
		// isOwner is true only when ownerId equals Variables.userId. It decides whether
		// groups of type 3 can be opened.
		isOwner = this.ownerId == Variables.userId;
		this.userName = userName;
		// The layout is given the row width and one item's height from getSizes, and is placed
		// below the subject_settings view.
		int[] sizes = getSizes();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
		params.addRule(RelativeLayout.BELOW, R.id.subject_settings);
		layout.setLayoutParams(params);
	}

	private View.OnClickListener createGroupClickListener(ProfileGroups group) {
		return new GroupsAdapter$1(this, group);
	}

	 private static String getImageUrl(ProfileGroups album) {
	        return album != null ? album.getDisplayUrl() : "";
	  }

	@Override
	public final View.OnClickListener getMoreClickListener() {
		return new GroupsAdapter$2(this);
	}

	@Override
	public final String getItemUrl(Object obj) {
		ProfileGroups group=(ProfileGroups)obj;
		// A null group gives an empty URL, which the loadImage override turns into the default
		// background.
		return group != null ? group.getDisplayUrl() : "";
	}
	@Override
	public final void loadImage(AutoAttachRecyclingImageView imageview, String imageUrl) {
		// An empty or null URL sets the default group background on the view and requests no load.
		// Any other URL goes through the shared load options.
		if(TextUtils.isEmpty(imageUrl))
			imageview.setBackgroundResource(R.drawable.friend_person_profile_group_default_bg);
		else
			super.loadImage(imageview, imageUrl);
	}
	
	@Override
	public final int getDefaultImageResId() {
		// The base constructor reads this value as the loading and failure image for every
		// thumbnail.
		return R.drawable.friend_person_profile_group_empty_bg;
	}
}
