/*
 * Receives the blacklist reply and posts MenuHelper$13$1 to the handler from getHandler, so the
 * view updates run there instead of inside this callback.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class MenuHelper$13 implements INetResponse {
	  final MenuHelper helper;

	  MenuHelper$13(final MenuHelper helper) {
	    this.helper = helper;
	  }


  @Override
  public final void onResponse(final INetRequest ir
                    , final JsonValue jv) {
	    // A null reply passes the cast unchanged and is left for checkResponse in the runnable to
	    // judge.
	    final JsonObject result = (JsonObject) jv;
	    RenrenApplication.getHandler().post(new MenuHelper$13$1(this, ir, result));
    }
 }
