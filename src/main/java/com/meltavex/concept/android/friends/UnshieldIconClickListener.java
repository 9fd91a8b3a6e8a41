/*
 * Sends the same request as UnshieldClickListener but is attached to the row's operation icon: it
 * passes the captured friend's uid to unBanFriend with a fresh UnshieldResponse bound to the
 * adapter and that friend.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;

class UnshieldIconClickListener
  implements View.OnClickListener
{
  private ShiledFriendAdapter adapter;
  private ShiledFriendMode mode;
  
  UnshieldIconClickListener(ShiledFriendAdapter adapter, ShiledFriendMode mode)
  {
    this.adapter = adapter;
    this.mode = mode;
  }
  
  @Override
  public void onClick(View view)
  {
    UnshieldResponse response = new UnshieldResponse(this.adapter, this.mode);
    ServiceProvider.unBanFriend(String.valueOf(this.mode.getUid()), false, response);
  }
}
