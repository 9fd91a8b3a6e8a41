/*
 * Filters raw responses before a subclass sees them. onResponse sends a null value, a
 * non-JsonObject value, or a JsonObject that Methods.checkResponse rejects to onOtherResponse, and
 * only a passing JsonObject to onJsonResponse.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public abstract class INetResponseWrapper implements INetResponse {

	public abstract void onJsonResponse(INetRequest request, JsonObject object);

	/**
	 * Does nothing unless a subclass overrides it, so rejected results are dropped by default.
	 */
	public void onOtherResponse(final INetRequest request,
			final JsonValue value) {
		// should be overrided
	}

	@Override
	public final void onResponse(final INetRequest request,
			final JsonValue value) {
		
		if (null == value) {
			onOtherResponse(request, null);
			return;
		}

		if (!(value instanceof JsonObject)) {
			onOtherResponse(request, value);
			return;
		}
		
		if (!Methods.checkResponse(request, (JsonObject) value)) {
			onOtherResponse(request, value);
			return;
		}

		onJsonResponse(request, ((JsonObject) value));
	}

}
