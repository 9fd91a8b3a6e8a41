/*
 * When a reply passes Methods.checkResponse and its result is 1, this passes its tab_list string
 * as-is to NewDesktopTabHost.setTabSequence; in any other case the tab order is left unchanged.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

final class ServiceProvider$11 implements INetResponse {

	ServiceProvider$11() {
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response == null) {
		} else {
			if (response instanceof JsonObject) {
				JsonObject resp = (JsonObject) response;
				if (!Methods.checkResponse(request, resp)) {

				} else {
					if (resp.containsKey("result")) {
						long result = resp.getNum("result");
						// A reply whose result is not 1 is ignored even when it carries tab_list.
						if (result == 1) {
							if (resp.containsKey("tab_list")) {
								String tabInfo = resp.getString("tab_list");
								NewDesktopTabHost.setTabSequence(tabInfo);
							}
						}
					}
				}
			}
		}

	}

}
