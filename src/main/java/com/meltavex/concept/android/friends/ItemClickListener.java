/*
 * Opens the name card for the friend captured at construction when a whole list row is clicked, by
 * delegating to the adapter's showNameCard.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

class ItemClickListener
  implements View.OnClickListener
{
  private ShiledFriendAdapter adapter;
  private ShiledFriendMode mode;
  
  ItemClickListener(ShiledFriendAdapter adapter, ShiledFriendMode mode)
  {
    this.adapter = adapter;
    this.mode = mode;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.showNameCard(this.mode);
  }
}
