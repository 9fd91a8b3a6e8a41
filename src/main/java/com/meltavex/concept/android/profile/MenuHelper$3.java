/*
 * Receives the add-friend reply from requestFriend and posts MenuHelper$3$1 with the request and
 * the reply cast to JsonObject, so the follow button is updated on the application handler.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class MenuHelper$3 implements INetResponse {
	  final MenuHelper helper;

	  MenuHelper$3(final MenuHelper helper) {
	    this.helper = helper;
	  }

 @Override
 public final void onResponse(final INetRequest ir
                    , final JsonValue jv) {
    final JsonObject result = (JsonObject) jv;
	    RenrenApplication.getHandler().post(new MenuHelper$3$1(this, ir, result));
   }
 }
