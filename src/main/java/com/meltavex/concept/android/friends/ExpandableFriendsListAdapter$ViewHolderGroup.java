/*
 * Keeps a group header's title, count and expand icon views for reuse.
 */
package com.meltavex.concept.android.friends;

import android.widget.ImageView;
import android.widget.TextView;

class ExpandableFriendsListAdapter$ViewHolderGroup {
    TextView titleText;
    TextView countText;
    ImageView expandIcon;
}
