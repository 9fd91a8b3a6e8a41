/*
 * Click handler the adapter attaches to each row's avatar; it opens the name card for its captured
 * friend through the adapter's showNameCard.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

class NameCardClickListener
  implements View.OnClickListener
{
  private ShiledFriendAdapter adapter;
  private ShiledFriendMode mode;
  
  NameCardClickListener(ShiledFriendAdapter adapter, ShiledFriendMode mode)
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
