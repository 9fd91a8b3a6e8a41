/*
 * Inflates one list row and keeps references to its name, avatar, operation and background views,
 * so the adapter can rebind a recycled row without repeating the findViewById lookups. The adapter
 * stores each holder as its root view's tag.
 */
package com.meltavex.concept.android.friends;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meltavex.concept.android.R;
import android.content.Context;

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
    // Uses the adapter's context, so the adapter must have its context assigned before any holder
    // is created.
    this.inflater = ((LayoutInflater)adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.rootView = ((LinearLayout)this.inflater.inflate(R.layout.v5_8_shield_friend_listitem, null));
    this.nameView = ((TextView)this.rootView.findViewById(R.id.name));
    this.avatarView = ((ImageView)this.rootView.findViewById(R.id.head));
    this.unshieldIcon = ((ImageView)this.rootView.findViewById(R.id.operation));
    this.unshieldLayout = ((LinearLayout)this.rootView.findViewById(R.id.operation_ly));
    this.divider = ((LinearLayout)this.rootView.findViewById(R.id.shild_friends_item_ly));
  }
}
