/*
 * Receives the follow reply from becomeFan and posts MenuHelper$4$1 with the request and reply, so
 * the layout and menu change on the application handler.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class MenuHelper$4 implements INetResponse {
  final MenuHelper helper;

  MenuHelper$4(final MenuHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onResponse(final INetRequest ir, final JsonValue jv) {
    final JsonObject result = (JsonObject) jv;
    RenrenApplication.getHandler().post(new MenuHelper$4$1(this, ir, result));
  }
}
