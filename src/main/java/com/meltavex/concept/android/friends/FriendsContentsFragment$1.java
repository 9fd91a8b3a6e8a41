/*
 * Receiver owned by FriendsContentsFragment. Every broadcast it receives refreshes the fragment's
 * new-friend badge, whatever the intent's action or extras.
 */
package com.meltavex.concept.android.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendsContentsFragment$1
  extends BroadcastReceiver
{
  private FriendsContentsFragment fragment;

  FriendsContentsFragment$1(FriendsContentsFragment paramFriendsContentsFragment)
  {
    this.fragment=paramFriendsContentsFragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    fragment.updateNewFriendCount();
  }
}
