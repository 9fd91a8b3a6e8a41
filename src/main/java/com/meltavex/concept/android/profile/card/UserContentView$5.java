/*
 * Become-fan network callback that parses nothing itself; it hands the request and response to
 * $5$1 through the application handler, so all result checks and view-state changes run on that
 * handler's thread.
 */
package com.meltavex.concept.android.profile.card;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserContentView$5 implements INetResponse
{
   final UserContentView view;
  
   UserContentView$5(UserContentView userContentView)
   {
     view = userContentView;
   }
	
	@Override
	public final void onResponse(final INetRequest req, final JsonValue response)
	{
		final JsonObject jo = (JsonObject) response;
		RenrenApplication.getHandler().post(new UserContentView$5$1(this, req, jo));
	}
};
