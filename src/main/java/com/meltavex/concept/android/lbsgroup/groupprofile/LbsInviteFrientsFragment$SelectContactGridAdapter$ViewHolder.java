/*
 * Holds the avatar ImageView of one cell in the selected-contacts grid, kept as the cell view's
 * tag so recycled cells skip findViewById.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.widget.ImageView;

class LbsInviteFrientsFragment$SelectContactGridAdapter$ViewHolder {

    ImageView icon;

    private final LbsInviteFrientsFragment$SelectContactGridAdapter adapter;

    LbsInviteFrientsFragment$SelectContactGridAdapter$ViewHolder(LbsInviteFrientsFragment$SelectContactGridAdapter adapter)
	{
        this.adapter = adapter;
    }

	
}
