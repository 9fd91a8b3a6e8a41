/*
 * Holds the avatar, check-mark and name views of one inflated row, and is stored as that row's tag
 * for reuse.
 */
package com.meltavex.concept.android.friends.at;

import android.widget.ImageView;
import android.widget.TextView;

class AtFreqFriendsAdapter$ViewHolder {
	private AtFreqFriendsAdapter outer;
	
	ImageView avatarView;  // 用户头像
    ImageView checkView;   // 用户是否选中状态图标
    TextView  nameView;    // 用户昵称
    
    AtFreqFriendsAdapter$ViewHolder(AtFreqFriendsAdapter instance) {
	}
}
