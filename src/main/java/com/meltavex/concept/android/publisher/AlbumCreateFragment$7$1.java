/*
 * Network callback for the create-album request. If the response is a JsonObject that
 * Methods.checkResponse accepts, it queues AlbumCreateFragment$7$1$1 on the UI thread to apply the
 * success result. In every case it then queues AlbumCreateFragment$7$1$2 to dismiss the progress
 * dialog. albumName holds the trimmed title that was submitted, so the result Intent can return
 * it.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class AlbumCreateFragment$7$1 implements INetResponse {
  final String albumName;
  final AlbumCreateFragment$7 outer;

  AlbumCreateFragment$7$1(AlbumCreateFragment$7 outer, String text) {
    this.outer = outer;
    this.albumName = text;
  }


  @Override
  public final void onResponse(INetRequest request, JsonValue response) {
    if (response != null && (response instanceof JsonObject)) {
      final JsonObject json = (JsonObject) response;
      if (Methods.checkResponse(request, json)) {
        Methods.ignoreMessage(json.toJsonString());
        outer.fragment.runOnUiThread2(new AlbumCreateFragment$7$1$1(this, json));
      }
    }
    outer.fragment.runOnUiThread2(new AlbumCreateFragment$7$1$2(this));
  }
}
