package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.utils.ViewMapping;

/**
 * Fields bind by id from the item layout. distance carries the role badge set by the adapter.
 */
@ViewMapping(id = 2130903399)
public class LbsGroupMembersFragment$FreshmanMembersItemHolder {

    @ViewMapping(id = 2131494104)
    public ImageView distance;

    @ViewMapping(id = 2131494343)
    public ImageView gender;

    @ViewMapping(id = 2131494341)
    public AutoAttachRecyclingImageView headImage;
    public int position;

    @ViewMapping(id = 2131494342)
    public TextView name;

    @ViewMapping(id = 2131494344)
    public TextView school;

    public LbsGroupMembersFragment$FreshmanMembersItemHolder() {
    }
}
