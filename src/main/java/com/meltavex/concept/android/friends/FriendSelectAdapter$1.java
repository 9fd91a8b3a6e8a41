/*
 * Click handler bound to each friend row. It forwards the row's FriendItem to the adapter's
 * itemSelectListener and does nothing when no listener has been set.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

class FriendSelectAdapter$1
  implements View.OnClickListener
{
  private FriendSelectAdapter adapter;
  private FriendItem item;

  FriendSelectAdapter$1(FriendSelectAdapter paramFriendSelectAdapter, FriendItem paramFriendItem)
  {
    this.adapter = paramFriendSelectAdapter;
    this.item = paramFriendItem;
  }

  public void onClick(View view)
  {
    if (adapter.itemSelectListener != null)
      adapter.itemSelectListener.onFriendItemSelected(this.item);
  }
}
