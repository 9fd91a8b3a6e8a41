/*
 * Applies the plug-list reply to the plug page setting. A null reply, a non-object reply, a reply
 * that fails Methods.checkResponse, or one without a non-empty plug_list changes nothing.
 * Otherwise the entries are scanned in order until the first one with plug_id 1 and plug_name
 * "plug_page".
 */
package com.meltavex.concept.android.service;

import android.text.TextUtils;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

final class ServiceProvider$10 implements INetResponse {

	ServiceProvider$10() {
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response == null) {
		} else {
			if (response instanceof JsonObject) {
				JsonObject resp = (JsonObject) response;
				if (!Methods.checkResponse(request, resp)) {
				} else if (resp.containsKey("plug_list")) {
					JsonArray array = resp.getJsonArray("plug_list");
					if (array == null || array.size() <= 0) {
						return;
					}
					for (int i = 0, n = array.size(); i < n; i++) {
						// Each element is cast to JsonObject, so a non-object element throws
						// ClassCastException.
						JsonObject object = (JsonObject) array.get(i);
						String plug_name = object.getString("plug_name");
						long plug_id = object.getNum("plug_id");
						long plug_flag = object.getNum("plug_flag");

						if (plug_id == 1 && !TextUtils.isEmpty(plug_name)
								&& plug_name.equals("plug_page")) {
							// Only flag values 1 and 0 change the setting; any other value leaves
							// it as it was, yet the scan still stops at this entry.
							if (plug_flag == 1) {
								SettingManager.getInstance().setPlugPageEnabled(true);
							} else if (plug_flag == 0) {
								SettingManager.getInstance().setPlugPageEnabled(
										false);
							}
							return;
						}
					}
				}
			}
		}
	}
}
