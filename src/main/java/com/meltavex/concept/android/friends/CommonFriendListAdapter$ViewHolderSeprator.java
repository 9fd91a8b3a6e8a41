/*
 * Holder for a section header row that keeps its letter title, expand arrow, initial-letter grid
 * and the clickable layout that toggles the grid. bindViews must run once on the inflated header
 * before any field is read.
 */
package com.meltavex.concept.android.friends;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meltavex.concept.android.R;

public class CommonFriendListAdapter$ViewHolderSeprator
{
  LinearLayout gridContainer;
  GridView gridView;
  ImageView arrowIcon;
  TextView titleText;

  /**
   * The adapter argument is not kept.
   */
  public CommonFriendListAdapter$ViewHolderSeprator(CommonFriendListAdapter adapter)
  {
  }

  public final void bindViews(View view)
  {
    this.titleText = ((TextView)view.findViewById(R.id.textSeparator));
    this.arrowIcon = ((ImageView)view.findViewById(R.id.friend_item_open_icon));
    this.gridView = ((GridView)view.findViewById(R.id.grid));
    this.gridContainer = ((LinearLayout)view.findViewById(R.id.title_right_layout));
  }
}
