/*
 * Callback the adapter invokes after a successful unban reply removes a row.
 */
package com.meltavex.concept.android.friends;

public interface ShiledFriendAdapter$CheckEmptyListener
{
  public abstract void onCheckEmpty();
}
