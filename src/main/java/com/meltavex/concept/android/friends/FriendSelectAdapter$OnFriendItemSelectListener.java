/*
 * Callback receiving the FriendItem whose row was tapped in FriendSelectAdapter.
 */
package com.meltavex.concept.android.friends;

public  interface FriendSelectAdapter$OnFriendItemSelectListener
{
  public abstract void onFriendItemSelected(FriendItem item);
}
