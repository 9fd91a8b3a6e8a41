/*
 * Holds a parsed or built JSON number and writes it back as text.
 */
package com.meltavex.concept.utils.json;

/** A JSON number: a whole number kept as a long, or a fraction kept as a double. */
public class JsonNum extends JsonValue {

	private final long value;

	private final double doubleValue;

	private final boolean fraction;

	public JsonNum(long value) {
		this.value = value;
		this.doubleValue = value;
		this.fraction = false;
	}

	public JsonNum(double value) {
		// The long view truncates toward zero, so 2.7 reads as 2 and -2.7 as -2.
		this.value = (long) value;
		this.doubleValue = value;
		this.fraction = true;
	}

	public long longValue() {
		return value;
	}

	public int intValue() {
		return (int) value;
	}

	public double doubleValue() {
		return doubleValue;
	}

	public String stringValue() {
		return toJsonString();
	}

	@Override
	public String toJsonString() {
		if (!fraction) {
			return String.valueOf(value);
		}
		// A fraction that is whole and below 1e15 in size is written without a decimal point: 3.0
		// becomes "3", while 3.5 stays "3.5".
		if (doubleValue == Math.rint(doubleValue) && !Double.isInfinite(doubleValue) && Math.abs(doubleValue) < 1e15) {
			return String.valueOf((long) doubleValue);
		}
		return String.valueOf(doubleValue);
	}

	@Override
	void write(StringBuilder out) {
		out.append(toJsonString());
	}
}
