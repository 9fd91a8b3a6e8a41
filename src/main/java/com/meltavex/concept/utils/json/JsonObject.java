/*
 * Maps string keys to JSON values in insertion order, serving lenient typed reads of parsed
 * replies and typed writes that build requests. Every reader looks the key up once and converts
 * what it finds: numbers go through toLong and strings through getString's rules. A missing key,
 * JsonNull or a value of the wrong kind therefore ends in null, 0, false or the given default
 * rather than an exception. Writers wrap Java values in JsonString, JsonNum, JsonBool or Bytes and
 * turn null into JsonNull, so write never meets a null value.
 */
package com.meltavex.concept.utils.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object. Keys keep their insertion order (request signatures are built in that order).
 * Getters of a missing key answer null, 0 or false.
 */
public class JsonObject extends JsonValue {

	/**
	 * A key put again keeps its first position and only its value changes, since LinkedHashMap
	 * keeps the order of first insertion.
	 */
	private final LinkedHashMap<String, JsonValue> values = new LinkedHashMap<String, JsonValue>();

	/** Raw bytes put under a key (an image for an upload); written as a string of Latin-1 chars. */
	static class Bytes extends JsonValue {
		final byte[] data;

		Bytes(byte[] data) {
			this.data = data;
		}

		@Override
		public String toJsonString() {
			StringBuilder out = new StringBuilder();
			write(out);
			return out.toString();
		}

		@Override
		void write(StringBuilder out) {
			quote(new String(data, java.nio.charset.StandardCharsets.ISO_8859_1), out);
		}
	}

	public JsonObject() {
	}

	public static JsonObject parse(String text) {
		JsonValue value = JsonParser.parse(text);
		// Null also when the text is valid JSON whose top value is an array.
		return value instanceof JsonObject ? (JsonObject) value : null;
	}

	public static JsonObject parseObject(String text) {
		return parse(text);
	}

	// ---- readers

	public JsonValue getJsonValue(String key) {
		return values.get(key);
	}

	public JsonValue get(String key) {
		return values.get(key);
	}

	public JsonValue getValue(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		JsonValue value = values.get(key);
		if (value == null || value instanceof JsonNull) {
			return null;
		}
		// Non-string values come back as their JSON text, so a number 5 gives "5" and a nested
		// object its compact JSON.
		return value instanceof JsonString ? ((JsonString) value).getValue() : value.toJsonString();
	}

	public long getNum(String key) {
		return toLong(values.get(key), 0);
	}

	public long getLong(String key) {
		return getNum(key);
	}

	/** The number under key, or defaultValue when the key is absent. */
	public long getNum(String key, long defaultValue) {
		return getNumOrDefault(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return getNumOrDefault(key, defaultValue);
	}

	public long getNumber(String key) {
		return getNum(key);
	}

	public int getInt(String key) {
		return (int) getNum(key);
	}

	public long getNumOrDefault(String key, long defaultValue) {
		return toLong(values.get(key), defaultValue);
	}

	public long optNum(String key, long defaultValue) {
		return getNumOrDefault(key, defaultValue);
	}

	public long optLong(String key, long defaultValue) {
		return getNumOrDefault(key, defaultValue);
	}

	public double getDouble(String key) {
		JsonValue value = values.get(key);
		if (value instanceof JsonNum) {
			return ((JsonNum) value).doubleValue();
		}
		if (value instanceof JsonString) {
			try {
				// The string is trimmed first, so " 1.5 " gives 1.5; text that is no number gives
				// 0.
				return Double.parseDouble(((JsonString) value).getValue().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public boolean getBool(String key) {
		JsonValue value = values.get(key);
		if (value instanceof JsonBool) {
			return ((JsonBool) value).getValue();
		}
		if (value instanceof JsonNum) {
			// Any nonzero number counts as true; for strings only "1" or "true" in any letter case
			// do.
			return ((JsonNum) value).longValue() != 0;
		}
		if (value instanceof JsonString) {
			String s = ((JsonString) value).getValue();
			return "true".equalsIgnoreCase(s) || "1".equals(s);
		}
		return false;
	}

	public boolean getBoolean(String key) {
		return getBool(key);
	}

	public JsonObject getJsonObject(String key) {
		JsonValue value = values.get(key);
		return value instanceof JsonObject ? (JsonObject) value : null;
	}

	public JsonObject getObject(String key) {
		return getJsonObject(key);
	}

	public JsonArray getJsonArray(String key) {
		JsonValue value = values.get(key);
		return value instanceof JsonArray ? (JsonArray) value : null;
	}

	public JsonArray getArray(String key) {
		return getJsonArray(key);
	}

	public byte[] getBytes(String key) {
		JsonValue value = values.get(key);
		if (value instanceof Bytes) {
			// The stored array itself is returned, so changes to it show in later writes of this
			// object.
			return ((Bytes) value).data;
		}
		if (value instanceof JsonString) {
			return ((JsonString) value).getValue().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		}
		return null;
	}

	public byte[] getByteArray(String key) {
		return getBytes(key);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public boolean has(String key) {
		return values.containsKey(key);
	}

	public int size() {
		return values.size();
	}

	public String[] keys() {
		return values.keySet().toArray(new String[values.size()]);
	}

	public String[] getKeys() {
		return keys();
	}

	// ---- writers

	public void put(String key, JsonValue value) {
		// Storing JsonNull for null keeps the key present, so containsKey is true while getString
		// answers null.
		values.put(key, value == null ? new JsonNull() : value);
	}

	public void put(String key, String value) {
		put(key, value == null ? null : new JsonString(value));
	}

	public void put(String key, long value) {
		put(key, new JsonNum(value));
	}

	public void put(String key, boolean value) {
		put(key, new JsonBool(value));
	}

	public void put(String key, byte[] value) {
		put(key, value == null ? null : new Bytes(value));
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void putLong(String key, long value) {
		put(key, value);
	}

	public void putNum(String key, long value) {
		put(key, value);
	}

	public void putNumber(String key, long value) {
		put(key, value);
	}

	public void putDouble(String key, double value) {
		put(key, new JsonNum(value));
	}

	public void putJsonArray(String key, JsonArray value) {
		put(key, value);
	}

	public JsonValue remove(String key) {
		return values.remove(key);
	}

	public JsonValue removeKey(String key) {
		return remove(key);
	}

	public void clear() {
		values.clear();
	}

	@Override
	public String toJsonString() {
		StringBuilder out = new StringBuilder();
		write(out);
		return out.toString();
	}

	@Override
	void write(StringBuilder out) {
		out.append('{');
		Iterator<Map.Entry<String, JsonValue>> it = values.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, JsonValue> entry = it.next();
			quote(entry.getKey(), out);
			out.append(':');
			// Each value writes itself into the same builder, so nested objects and arrays come
			// out in one pass.
			entry.getValue().write(out);
			if (it.hasNext()) {
				out.append(',');
			}
		}
		out.append('}');
	}

	/**
	 * A string is read as a long first, then as a double cut toward zero: " 12 " gives 12, "3.9"
	 * gives 3 and "abc" gives defaultValue. True is 1 and false 0; null, JsonNull, objects and
	 * arrays give defaultValue.
	 */
	static long toLong(JsonValue value, long defaultValue) {
		if (value instanceof JsonNum) {
			return ((JsonNum) value).longValue();
		}
		if (value instanceof JsonString) {
			String s = ((JsonString) value).getValue().trim();
			try {
				return Long.parseLong(s);
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(s);
				} catch (NumberFormatException notNumber) {
					return defaultValue;
				}
			}
		}
		if (value instanceof JsonBool) {
			return ((JsonBool) value).getValue() ? 1 : 0;
		}
		return defaultValue;
	}
}
