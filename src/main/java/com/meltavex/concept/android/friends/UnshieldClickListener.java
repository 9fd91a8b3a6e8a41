/*
 * Click handler for a row's unban layout. It sends an unban request for its captured friend's uid,
 * as a string, with an UnshieldResponse that updates the adapter when the server replies.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;

class UnshieldClickListener
  implements View.OnClickListener
{
  private ShiledFriendAdapter adapter;
  private ShiledFriendMode mode;
  
  UnshieldClickListener(ShiledFriendAdapter adapter, ShiledFriendMode mode)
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
