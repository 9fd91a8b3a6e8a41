package com.meltavex.concept.utils.json;

/**
 * A value of the app's own JSON tree: JsonObject, JsonArray, JsonNum, JsonString or JsonBool.
 */
public abstract class JsonValue {

	/** This value written as compact JSON text. */
	public abstract String toJsonString();

	abstract void write(StringBuilder out);

	@Override
	public String toString() {
		return toJsonString();
	}

	static void quote(String s, StringBuilder out) {
		out.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': out.append("\\\""); break;
			case '\\': out.append("\\\\"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\t': out.append("\\t"); break;
			case '\b': out.append("\\b"); break;
			case '\f': out.append("\\f"); break;
			default:
				if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		out.append('"');
	}
}
