/*
 * Network callback for like-user requests. It casts the response to a JsonObject and hands it,
 * with the request, to LikeListFragment$1$1 on the UI thread, so all list and view updates happen
 * there.
 */
package com.meltavex.concept.android.like;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LikeListFragment$1 implements INetResponse {
			final LikeListFragment fragment;

			LikeListFragment$1(LikeListFragment fragment) {
				this.fragment = fragment;
			}
			
			@Override
			public final void onResponse(INetRequest req, JsonValue response) {
				final JsonObject res = (JsonObject) response;
				this.fragment.runOnUiThread2(new LikeListFragment$1$1(this, req, res));
			}
		}
