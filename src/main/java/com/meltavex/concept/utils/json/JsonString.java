package com.meltavex.concept.utils.json;

/** A JSON string. Its toString() is the plain text; toJsonString() the quoted form. */
public class JsonString extends JsonValue {

	private final String value;

	public JsonString(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toJsonString() {
		StringBuilder out = new StringBuilder();
		write(out);
		return out.toString();
	}

	@Override
	void write(StringBuilder out) {
		quote(value, out);
	}

	@Override
	public String toString() {
		return value;
	}
}
