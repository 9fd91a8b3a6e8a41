package com.meltavex.concept.android.friends;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Inflates one row and keeps its child views, so recycled rows skip findViewById. The inflater
 * comes from the adapter's context.
 */
public  class ShiledFriendAdapter$FriendHolder
{
  private ShiledFriendAdapter adapter;
  public ImageView avatarView;
  public LinearLayout divider;
  private LayoutInflater inflater;
  public TextView nameView;
  public LinearLayout rootView;
  public ImageView unshieldIcon;
  public LinearLayout unshieldLayout;
  
  public ShiledFriendAdapter$FriendHolder(ShiledFriendAdapter adapter)
  {
    this.inflater = ((LayoutInflater)adapter.context.getSystemService("layout_inflater"));
    // Inflating with a null parent means the row root's layout parameters from XML are not applied
    // here.
    this.rootView = ((LinearLayout)this.inflater.inflate(2130903321, null));
    this.nameView = ((TextView)this.rootView.findViewById(2131493409));
    this.avatarView = ((ImageView)this.rootView.findViewById(2131493408));
    this.unshieldIcon = ((ImageView)this.rootView.findViewById(2131493957));
    this.unshieldLayout = ((LinearLayout)this.rootView.findViewById(2131494004));
    this.divider = ((LinearLayout)this.rootView.findViewById(2131494003));
  }
}
