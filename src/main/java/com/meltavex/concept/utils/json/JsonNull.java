package com.meltavex.concept.utils.json;

/** The JSON null literal as it stands in a parsed reply. */
public class JsonNull extends JsonValue {

	@Override
	public String toJsonString() {
		return "null";
	}

	@Override
	void write(StringBuilder out) {
		out.append("null");
	}
}
