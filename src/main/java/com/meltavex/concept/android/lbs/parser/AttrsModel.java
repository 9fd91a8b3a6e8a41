/*
 * Holds one extended attribute of a place as a name/value pair, filled from JSON by the static
 * factory.
 */
package com.meltavex.concept.android.lbs.parser;

import com.meltavex.concept.utils.json.JsonObject;

/**
 * 地点扩展属性
 */
public class AttrsModel {

	// 属性名
	private String attrName;

	// 属性值
	private String value;

	/**
	 * Each key is read only when present, so a missing "value" or "attrName" leaves that field
	 * null.
	 */
	public static AttrsModel parse(JsonObject jsonObject) {
		AttrsModel model = new AttrsModel();
		if (jsonObject.containsKey("value")) {
			model.value = jsonObject.getString("value");
		}
		if (jsonObject.containsKey("attrName")) {
			model.attrName = jsonObject.getString("attrName");
		}
		return model;
	}
}
