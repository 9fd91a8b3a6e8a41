/*
 * Row holder for the recommended-friends list; the annotations give the row layout and the ids
 * that ViewMapUtil.obtainHolder uses to fill the head image, name, recommend text and add-friend
 * checkbox.
 */
package com.meltavex.concept.android.loginfree.register;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.android.R;

@ViewMapping(value = R.layout.v5_7_register_recommand_friends_item)
public class RecommendFriendFragment$ViewHolder {
    @ViewMapping(value = R.id.friend_head_img)
    ImageView headImage;

    @ViewMapping(value = R.id.friend_name)
    TextView name;

    @ViewMapping(value = R.id.friend_recommend)
    TextView recommend;

    @ViewMapping(value = R.id.add_friend_checkbox)
    CheckBox mCheckBox;
}
