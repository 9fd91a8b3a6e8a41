/*
 * Holds two response callbacks that, for a JSON object response that passes Methods.checkResponse,
 * remove user or page fields from it. Two helpers send profile or page info requests through
 * ServiceProvider with a given callback.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class CommentUtil {
	
    public CommentUtil() {
	}
	

	/**
	 * Removes user_name and head_url, and removes vip_level through removeKey; responses that are
	 * not objects, or that fail the check, stay unchanged.
	 */
	private INetResponse userInfoFilter = new INetResponse() {
		@Override
		public final void onResponse(INetRequest req, JsonValue response) {
			if (response instanceof JsonObject) {
				JsonObject result = (JsonObject) response;
				if ((Methods.checkResponse(req, result))) {
					result.remove("user_name");
					result.remove("head_url");
					result.removeKey("vip_level");
				}
			}
		}
	};

	/**
	 * Removes page_name and head_url the same way, under the same check.
	 */
	private INetResponse pageInfoFilter = new INetResponse() {
		@Override
		public final void onResponse(INetRequest req, JsonValue response) {
			if (response instanceof JsonObject) {
				JsonObject result = (JsonObject) response;
				if ((Methods.checkResponse(req, result))) {
					result.remove("page_name");
					result.remove("head_url");
				}
			}
		}
	};

	/**
	 * Passes a fixed numeric argument and false along with the user id and callback.
	 */
	private static void fetchComments(long userId, INetResponse response) {
		ServiceProvider.getProfileInfo(userId, 16766175, response,
				false);
	}

	private static void fetchCommentSummary(long userId, INetResponse response) {
		ServiceProvider.getPageInfo(userId, response, false);
	}
	
}
