/*
 * Keeps a separator row's letter, arrow, first-name grid and its clickable container so recycled
 * rows rebind without lookups.
 */
package com.meltavex.concept.android.friends;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ExpandableFriendsListAdapter$ViewHolderSeprator {
    TextView letterText;
    ImageView arrowIcon;
    GridView gridView;
    LinearLayout gridContainer;
}
