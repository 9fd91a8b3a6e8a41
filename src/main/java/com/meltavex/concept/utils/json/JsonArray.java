/*
 * Holds an ordered list of JSON values that the parser fills or callers build, and writes them as
 * compact JSON with no spaces. Null additions are stored as JsonNull, so write never meets a null
 * element. copyInto turns elements into typed Java arrays using JsonObject's number rules.
 */
package com.meltavex.concept.utils.json;

import java.util.ArrayList;

/** A JSON array. */
public class JsonArray extends JsonValue {

	private final ArrayList<JsonValue> values = new ArrayList<JsonValue>();

	public JsonArray() {
	}

	/**
	 * Null both for text that is not JSON and for valid JSON whose top value is not an array, such
	 * as an object.
	 */
	public static JsonArray parse(String text) {
		JsonValue value = JsonParser.parse(text);
		return value instanceof JsonArray ? (JsonArray) value : null;
	}

	public int size() {
		return values.size();
	}

	public JsonValue get(int index) {
		return values.get(index);
	}

	public void add(JsonValue value) {
		values.add(value == null ? new JsonNull() : value);
	}

	public void add(String value) {
		add(value == null ? null : new JsonString(value));
	}

	public void add(long value) {
		add(new JsonNum(value));
	}

	public void add(boolean value) {
		add(new JsonBool(value));
	}

	public void insert(JsonValue value, int index) {
		values.add(index, value == null ? new JsonNull() : value);
	}

	public void addAll(JsonArray other) {
		if (other != null) {
			values.addAll(other.values);
		}
	}

	public void clear() {
		values.clear();
	}

	public JsonValue[] toArray() {
		return values.toArray(new JsonValue[values.size()]);
	}

	/**
	 * Copies the elements into the given array, as Vector.copyInto does. A String[] receives each
	 * element's text, a Long[] or Integer[] its number; other arrays receive the elements.
	 */
	public void copyInto(Object[] target) {
		Class<?> type = target.getClass().getComponentType();
		// Stops at the shorter of the two, so a short target drops the tail and a long one keeps
		// its extra slots untouched.
		for (int i = 0; i < values.size() && i < target.length; i++) {
			JsonValue value = values.get(i);
			if (type == String.class) {
				// JsonNull becomes null and other non-string values their JSON text, so a number 7
				// gives "7".
				target[i] = value instanceof JsonNull ? null
						: value instanceof JsonString ? ((JsonString) value).getValue() : value.toJsonString();
			} else if (type == Long.class) {
				// Numbers go through JsonObject.toLong, so a string "42" gives 42 and anything
				// unreadable gives 0.
				target[i] = JsonObject.toLong(value, 0);
			} else if (type == Integer.class) {
				target[i] = (int) JsonObject.toLong(value, 0);
			} else {
				target[i] = value;
			}
		}
	}

	@Override
	public String toJsonString() {
		StringBuilder out = new StringBuilder();
		write(out);
		return out.toString();
	}

	@Override
	void write(StringBuilder out) {
		out.append('[');
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				out.append(',');
			}
			values.get(i).write(out);
		}
		out.append(']');
	}
}
