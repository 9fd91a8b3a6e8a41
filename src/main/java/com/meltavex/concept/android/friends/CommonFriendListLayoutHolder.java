/*
 * Holds the views of the friend list screen and the pixel sizes its parts share. bindViews looks
 * the views up in the inflated root and then gives this holder to the list view, which reads the
 * sticky header and its layout params while scrolling. setupAdapters uses those views, so it must
 * run after bindViews.
 */
package com.meltavex.concept.android.friends;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.R;

public class CommonFriendListLayoutHolder
{
  /**
   * Each size is read from a dimension resource and truncated to int pixels, and two of them get 2
   * added. Because these are static initializers, the application object must exist when the class
   * is loaded.
   */
  public static final int LETTER_BAR_HEIGHT = 2 + (int)RenrenApplication.getApplication().getResources().getDimension(R.dimen.friend_list_total_title__height);
  public static final int LETTER_BAR_WIDTH = (int)RenrenApplication.getApplication().getResources().getDimension(R.dimen.friend_list_group_title_height);
  public static final int SECTION_HEADER_HEIGHT = 2 + (int)RenrenApplication.getApplication().getResources().getDimension(R.dimen.friend_list_title_line_height);
  public CommonFriendListView friendListView;
  public CommonFirstNameAdapter firstNameAdapter;
  public GridView firstNameGrid;
  public LinearLayout searchResultLayout;
  public TextView noResultView;
  public ImageView clearIcon;
  public SearchEditText searchEditText;
  public MyLetterListView letterListView;
  private RelativeLayout rootLayout;
  public LinearLayout stickyHeaderLayout;
  public RelativeLayout.LayoutParams headerLayoutParams;

  public final void bindViews(View rootView)
  {
    rootView.findViewById(R.id.common_friend_list_layout);
    this.friendListView = ((CommonFriendListView)rootView.findViewById(R.id.common_friend_list_view));
    this.stickyHeaderLayout = ((LinearLayout)rootView.findViewById(R.id.common_friend_child_title_layout));
    this.searchResultLayout = ((LinearLayout)rootView.findViewById(R.id.title_right_layout));
    this.clearIcon = ((ImageView)rootView.findViewById(R.id.friend_item_open_icon));
    this.firstNameGrid = ((GridView)rootView.findViewById(R.id.grid));
    this.noResultView = ((TextView)rootView.findViewById(R.id.textSeparator));
    this.letterListView = ((MyLetterListView)rootView.findViewById(R.id.common_friend_letter_bar));
    // The cast means the sticky header's parent must be a RelativeLayout; the list view later
    // moves the header by changing the top margin on this object.
    this.headerLayoutParams = ((RelativeLayout.LayoutParams)this.stickyHeaderLayout.getLayoutParams());
    // Done last because the list view reads stickyHeaderLayout and headerLayoutParams, both set
    // above.
    this.friendListView.setFriendsListLayoutHolder(this);
  }

  /**
   * The first-name grid adapter wraps the same list adapter that the list view receives.
   */
  public final void setupAdapters(BaseActivity activity, CommonFriendListAdapter adapter)
  {
    this.firstNameAdapter = new CommonFirstNameAdapter(activity, adapter);
    this.firstNameGrid.setAdapter(this.firstNameAdapter);
    this.friendListView.setAdapter(adapter);
  }
}
