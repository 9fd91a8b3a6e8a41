/*
 * Wraps one boolean, written as the bare literal true or false in both output forms.
 */
package com.meltavex.concept.utils.json;

/** A JSON true or false. */
public class JsonBool extends JsonValue {

	private final boolean value;

	public JsonBool(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public String toJsonString() {
		return String.valueOf(value);
	}

	@Override
	void write(StringBuilder out) {
		out.append(value);
	}
}
