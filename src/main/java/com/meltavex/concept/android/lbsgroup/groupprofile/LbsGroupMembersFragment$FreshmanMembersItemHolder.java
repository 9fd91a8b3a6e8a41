/*
 * Row view holder for the members list. The annotations pair the class with a row layout and each
 * field with a view id in that layout, for ViewMapUtil.mapView in the adapter.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.android.R;

@ViewMapping(id = R.layout.v6_0_freshman_member_item)
public class LbsGroupMembersFragment$FreshmanMembersItemHolder {

    /**
     * The adapter puts the identity badge in this image and hides it for identities other than 1
     * and 2.
     */
    @ViewMapping(id = R.id.v6_0_freshman_member_item_distance)
    public ImageView distance;

    @ViewMapping(id = R.id.v6_0_freshman_member_item_gender)
    public ImageView gender;

    @ViewMapping(id = R.id.v6_0_freshman_member_item_head_img)
    public AutoAttachRecyclingImageView headImage;
    /**
     * Set to the row's index in displayedMembers on each bind.
     */
    public int position;

    @ViewMapping(id = R.id.v6_0_freshman_member_item_name)
    public TextView name;

    @ViewMapping(id = R.id.v6_0_freshman_member_item_school)
    public TextView school;

    public LbsGroupMembersFragment$FreshmanMembersItemHolder() {
    }
}
