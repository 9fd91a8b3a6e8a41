/*
 * Callback contract for an add-friend request, covering its start, success with the JSON response,
 * failure, cancellation and finish. CLASS_NAME holds the interface's fully qualified name as a
 * string.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.utils.json.JsonObject;

public abstract interface IAddFriendActionListener
{
  public static final String CLASS_NAME = "com.meltavex.concept.android.friends.IAddFriendActionListener";

  public abstract void onRequestCancelled();

  public abstract void onRequestFailed();

  public abstract void onRequestFinished();

  public abstract void onRequestStarted();

  public abstract void onRequestSucceeded(JsonObject response);

}
