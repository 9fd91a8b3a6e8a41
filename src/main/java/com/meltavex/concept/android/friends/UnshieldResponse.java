/*
 * Receives the server reply to one unban request and hands it, with the request, to an
 * UnshieldResultTask run through the adapter's fragment.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class UnshieldResponse
  implements INetResponse
{
  final ShiledFriendAdapter adapter;
  final ShiledFriendMode mode;
  
  UnshieldResponse(ShiledFriendAdapter adapter, ShiledFriendMode mode)
  {
    this.adapter = adapter;
    this.mode = mode;
  }
  
  @Override
  public final void onResponse(INetRequest request, JsonValue value)
  {
    // With no fragment the reply is dropped and the list is left as it is.
    if (this.adapter.fragment == null) {
      return;
    }
    this.adapter.fragment.runOnUiThread2(new UnshieldResultTask(this, value, request));
  }
}
