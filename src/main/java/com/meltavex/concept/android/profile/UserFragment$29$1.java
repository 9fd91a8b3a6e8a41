/*
 * UI-thread runnable that fills the profile's group header with the first group's name,
 * description and image, then sets its click handling. The header is made visible here, and
 * UserFragment$29$2 hides it when no group is shown.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.R;

class UserFragment$29$1   implements Runnable {
	/**
	 * outer, title, groupId and groupType are package-visible because the three click listeners
	 * read them through this object.
	 */
	final UserFragment$29 outer;
	
    private String imageUrl;
    final String title;
    private String description;
    private int joinedState;
    final long groupId;
    final int groupType;
	
    UserFragment$29$1(UserFragment$29 outer, String title,
    		String description, String imageUrl, int joinedState,
    		long groupId, int groupType) {
    	this.outer = outer;
    	this.title = title;
    	this.description = description;
    	this.imageUrl = imageUrl;
    	this.joinedState = joinedState;
    	this.groupId = groupId;
    	this.groupType = groupType;
    }

	@Override
	public void run() {
	    outer.fragment.headLayout.setVisibility(View.VISIBLE);
	    outer.fragment.headName.setText(title);
	    outer.fragment.headSubtitle.setText(description);
	    LoadOptions options = new LoadOptions();
	    // One dimension value sets both the width and the height of the target size. The default
	    // group head image is shown while loading and when loading fails.
	    int size = outer.fragment.activity.
	    	getResources().getDimensionPixelSize(R.dimen.vc_0_0_1_HEAD_SIZE_50);
	    options.setTargetSize(size, size);
	    options.loadingResId = R.drawable.v6_0_1_freshman_group_head_default;
	    options.failResId =  R.drawable.v6_0_1_freshman_group_head_default;
	    outer.fragment.headImage.loadImage(imageUrl, options, null);
	    // 已加入的群组显示聊天，否则显示加入
	    if (joinedState == 1) {
	    	outer.fragment.headButton.setText("聊天");
	    	outer.fragment.headButton.setOnClickListener(new UserFragment$29$1$1(this));
	    } else {
	    	outer.fragment.headButton.setText("加入");
	    	outer.fragment.headButton.setOnClickListener(new UserFragment$29$1$2(this));
	    }
	    // The header listener is set on every run, so tapping anywhere on the header outside the
	    // button opens the group feed.
	    outer.fragment.headLayout.setOnClickListener(new UserFragment$29$1$3(this));					
	}
}
