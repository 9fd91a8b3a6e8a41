/*
 * Parses text by recursive descent with one cursor, pos, shared by all reading methods: each
 * reader starts at its first character and leaves pos just past what it read. Malformed input
 * surfaces as a RuntimeException, either thrown on purpose or raised when charAt runs past the
 * end. parse turns every such exception into null.
 */
package com.meltavex.concept.utils.json;

/**
 * Parses JSON text into the app's JSON tree. Replies are an object, or an array for batches.
 * Returns null for text that is not JSON.
 */
public class JsonParser {

	private final String text;

	private int pos;

	private JsonParser(String text) {
		this.text = text;
	}

	public static JsonValue parse(String text) {
		if (text == null) {
			return null;
		}
		JsonParser parser = new JsonParser(text);
		try {
			parser.skipSpace();
			JsonValue value = parser.readValue();
			parser.skipSpace();
			// Anything but whitespace after the first value makes the whole text invalid, so "{}
			// x" gives null.
			if (parser.pos != text.length()) {
				return null;
			}
			return value;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private JsonValue readValue() {
		skipSpace();
		char c = text.charAt(pos);
		switch (c) {
		case '{':
			return readObject();
		case '[':
			return readArray();
		case '"':
			return new JsonString(readString());
		case 't':
			expect("true");
			return new JsonBool(true);
		case 'f':
			expect("false");
			return new JsonBool(false);
		case 'n':
			expect("null");
			return new JsonNull();
		default:
			return readNumber();
		}
	}

	private JsonObject readObject() {
		JsonObject object = new JsonObject();
		// Skips the opening brace. A repeated key replaces the earlier value but keeps the key's
		// first position.
		pos++;
		skipSpace();
		if (text.charAt(pos) == '}') {
			pos++;
			return object;
		}
		while (true) {
			skipSpace();
			if (text.charAt(pos) != '"') {
				throw new IllegalArgumentException("key expected at " + pos);
			}
			String key = readString();
			skipSpace();
			if (text.charAt(pos++) != ':') {
				throw new IllegalArgumentException("':' expected at " + pos);
			}
			object.put(key, readValue());
			skipSpace();
			char c = text.charAt(pos++);
			if (c == '}') {
				return object;
			}
			if (c != ',') {
				throw new IllegalArgumentException("',' expected at " + pos);
			}
		}
	}

	private JsonArray readArray() {
		JsonArray array = new JsonArray();
		pos++;
		skipSpace();
		if (text.charAt(pos) == ']') {
			pos++;
			return array;
		}
		while (true) {
			array.add(readValue());
			skipSpace();
			char c = text.charAt(pos++);
			if (c == ']') {
				return array;
			}
			if (c != ',') {
				throw new IllegalArgumentException("',' expected at " + pos);
			}
		}
	}

	private String readString() {
		StringBuilder out = new StringBuilder();
		pos++;
		while (true) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return out.toString();
			}
			if (c != '\\') {
				out.append(c);
				continue;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'n': out.append('\n'); break;
			case 'r': out.append('\r'); break;
			case 't': out.append('\t'); break;
			case 'b': out.append('\b'); break;
			case 'f': out.append('\f'); break;
			case 'u':
				out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default:
				// Any other escaped char stands for itself, which covers \", \\ and \/.
				out.append(e);
			}
		}
	}

	private JsonNum readNumber() {
		int start = pos;
		boolean fraction = false;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			// The loop takes signs, digits, dots and exponents in any order and leaves checking to
			// the parse calls, so "1-2" fails there and parse returns null.
			if (c == '.' || c == 'e' || c == 'E') {
				fraction = true;
			} else if (!(c == '-' || c == '+' || (c >= '0' && c <= '9'))) {
				break;
			}
			pos++;
		}
		String number = text.substring(start, pos);
		if (number.length() == 0) {
			throw new IllegalArgumentException("value expected at " + pos);
		}
		if (!fraction) {
			try {
				// A whole number past the long range, such as one of 20 digits, fails here and is
				// kept as a double instead.
				return new JsonNum(Long.parseLong(number));
			} catch (NumberFormatException tooLong) {
				// falls through to a double
			}
		}
		return new JsonNum(Double.parseDouble(number));
	}

	private void expect(String word) {
		if (!text.startsWith(word, pos)) {
			throw new IllegalArgumentException(word + " expected at " + pos);
		}
		pos += word.length();
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}
}
